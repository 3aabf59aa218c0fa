/*
 * Robolectric tests of TestActivity on a fixed device, driven through Host's launch, tap, advance
 * and until calls. device() calls AccelerateActivityTest.recentApps with 10 and installs a memory
 * snapshot of 4 GiB total and 1 GiB free, so the screen's usage text should read 3 GiB used over 4
 * GiB. The first test checks that text, runs the scan-and-clean button through its status texts,
 * and then shows that a second launch reads a new snapshot while the destroyed first screen keeps
 * its old text. The second test turns usage-stats access off and checks the trip to the
 * usage-access settings and what follows when that result comes back.
 */
package com.dz.flashbt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.text.format.Formatter;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class TestActivityTest {
    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        AccelerateActivityTest.recentApps(app, 10);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 × 2^30 bytes; with 1L << 30 free, the used part is 3 × 2^30, the figure
        // expected in the first test.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    private void usageAccess(int mode) {
        // Sets the app-op mode for this process's uid and package: MODE_ALLOWED grants usage-stats
        // access and MODE_IGNORED denies it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void showsUsageAndTheCleanStates() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        TestActivity debug = (TestActivity) host.launch(new Intent(app, TestActivity.class));
        // Used is total minus free (4 − 1 = 3 GiB), and both sides go through
        // Formatter.formatFileSize to build the "used / total" text.
        String usage = Formatter.formatFileSize(app, 3L << 30) + " / " + Formatter.formatFileSize(app, 4L << 30);
        assertTrue(host.until(() -> usage.equals(debug.resultText.getText().toString()), 5_000));

        host.tap("btn_num");
        // Every distinct status text seen on any poll is kept in order, so earlier states still
        // count once the poll ends on the final one.
        Set<String> states = new LinkedHashSet<>();
        assertTrue(host.until(() -> {
            states.add(debug.statusText.getText().toString());
            return states.contains("完成清理...");
        }, 20_000));
        // Both earlier states must have been seen on some poll before the final status appeared.
        assertTrue(states.contains("开始扫描App...") && states.contains("开始清理App..."));
        assertNotNull(debug.appIconView.getDrawable());

        // a closed screen no longer follows the usage
        debug.finish();
        // The 50 ms lets the finish complete so the screen is destroyed before the memory snapshot
        // changes.
        host.advance(50);
        assertTrue(debug.isDestroyed());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        // 2 GiB free out of 4 GiB makes the used part 2 GiB, the expected text for the next
        // screen.
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        TestActivity next = (TestActivity) host.launch(new Intent(app, TestActivity.class));
        String half = Formatter.formatFileSize(app, 2L << 30) + " / " + Formatter.formatFileSize(app, 4L << 30);
        assertTrue(host.until(() -> half.equals(next.resultText.getText().toString()), 5_000));
        // The destroyed screen still shows 3 GiB, so it stopped following the usage once closed.
        assertEquals(usage, debug.resultText.getText().toString());
    }

    @Test
    public void withoutUsageAccessOpensTheSettings() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        TestActivity debug = (TestActivity) host.launch(new Intent(app, TestActivity.class));
        // Clicks the view directly on the launched screen rather than through host.tap.
        debug.findViewById(com.dz.flashbt.R.id.btn_num).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(debug).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        // The settings screen is started for a result with request code 1001, the code the
        // returned result is delivered under below.
        assertEquals(1001, settings.requestCode);

        // back without access: the settings are not opened again
        shadowOf(debug).receiveResult(settings.intent, 0, null);
        assertNull(shadowOf(debug).getNextStartedActivityForResult());

        // access granted in the settings: back on the screen the scan starts
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // The same result is delivered again, now with access granted, and the scan must then run
        // to the final status within 20 s.
        shadowOf(debug).receiveResult(settings.intent, 0, null);
        assertTrue(host.until(() -> "完成清理...".equals(debug.statusText.getText().toString()), 20_000));
    }
}
