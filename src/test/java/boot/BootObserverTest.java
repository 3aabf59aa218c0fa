/*
 * Runs BootService task 101 three times: without the android-id header, with an unreachable base
 * URL, then with the real one, checking the stored user id after each.
 */
package boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;
import com.dz.flashbt.service.BootService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import netconfig.HttpConfig;
import prefs.PrefsHelper;

/** A boot report that the backend refuses, or that cannot reach it, stores nothing and breaks nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class BootObserverTest {
    private final Host host = new Host();
    private final BootService service = Robolectric.buildService(BootService.class).create().get();
    private final Intent boot = new Intent().putExtra("task", 101);

    @Test
    public void refusedOrUnreachableBootReportStoresNoUser() {
        HttpConfig config = HttpConfig.getInstance();
        // 10 ms between retries keeps each failing round inside the 2 s advance.
        config.retryDelay = 10;
        // the backend refuses a report without the device's android-id
        String androidId = config.headers.remove("android-id");
        // The backend's user count before, to show the refused report adds none.
        int users = HostApp.backend.getUsers().size();
        service.onHandleWork(boot);
        // Moves the clock 2 s so the retries and the observer run.
        host.advance(2_000);
        assertEquals(users, HostApp.backend.getUsers().size());
        // Empty string is what PrefsHelper returns for a missing key.
        assertEquals("", PrefsHelper.getUserId());

        // no backend at all: the retries end in the observer's error path
        config.headers.put("android-id", androidId);
        // Port 1 on loopback refuses connections, so every attempt fails.
        config.clientBuilder.baseUrl("http://127.0.0.1:1/boost/");
        service.onHandleWork(boot);
        host.advance(2_000);
        assertEquals("", PrefsHelper.getUserId());

        // once the backend answers again the user is stored
        config.clientBuilder.baseUrl(HostApp.backend.getApiUrl());
        service.onHandleWork(boot);
        // Waits up to 5 s for the user id to appear.
        assertTrue(host.until(() -> !PrefsHelper.getUserId().isEmpty(), 5_000));
    }
}
