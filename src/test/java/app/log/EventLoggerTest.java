/*
 * Robolectric tests of EventLogger against the in-process log backend: an event's base fields, a
 * failed upload's single retry, and the session rules around going to the background. The logger
 * works on its own thread, so tests wait with host.until and move that thread's clock with
 * idleLog.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class EventLoggerTest {
    private final Host host = new Host();
    /**
     * The shared logger, so changes to httpClient or backgroundTime must be put back or later
     * calls see them.
     */
    private final EventLogger logger = EventLogger.getInstance();

    private Map<String, Object> event(String name, int type) {
        synchronized (HostApp.backend.getEvents()) {
            for (Map<String, Object> e : HostApp.backend.getEvents()) {
                // First event matching both name and type; null when none arrived.
                if (name.equals(e.get("event")) && ((Number) e.get("type")).intValue() == type) return e;
            }
        }
        return null;
    }

    /** Moves the clock on the DzLog thread, where the delayed app_finish waits. */
    private void idleLog(long seconds) {
        // Runs every task due within that many seconds on the logger's looper, delayed ones
        // included.
        shadowOf(logger.workThread.getLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loggedEventReachesLogServerWithBaseParams() {
        // Stored before logging so the event's uid can be checked.
        PrefsHelper.putString("sp.user.id", "u-42");
        HashMap<String, Object> data = new HashMap<>();
        data.put("from", "test");
        logger.logEvent(103, "clean_click", data);

        assertTrue(host.until(() -> event("clean_click", 103) != null, 20_000));
        Map<String, Object> e = event("clean_click", 103);
        assertFalse(((String) e.get("log_id")).isEmpty());
        assertEquals("boost", e.get("bline"));
        assertEquals("android", e.get("pline"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), e.get("pkna"));
        assertEquals("u-42", e.get("uid"));
        Map<?, ?> pub = (Map<?, ?>) e.get("pub");
        assertEquals(android.os.Build.BRAND, pub.get("brand"));
        assertEquals(android.os.Build.MODEL, pub.get("model"));
        // The os field is the SDK level, 35 under this setup.
        assertEquals(35, ((Number) pub.get("os")).intValue());
        assertEquals(data, e.get("data"));
    }

    @Test
    public void failedPostIsRetriedOnceThenDropped() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, leaving a local port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        List<String> tries = Collections.synchronizedList(new ArrayList<>());
        OkHttpClient working = logger.httpClient;
        logger.httpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Counts only posts whose first form value mentions "lost", so other events sent
            // meanwhile add no tries.
            if (((FormBody) chain.request().body()).value(0).contains("\"lost\"")) tries.add(chain.request().url().toString());
            // Every post goes to the closed port, so each attempt fails to connect.
            return chain.proceed(chain.request().newBuilder().url("http://127.0.0.1:" + closedPort + "/").build());
        }).build();
        try {
            logger.logEvent(103, "lost", null);
            // Two attempts: the first post and one retry.
            assertTrue(host.until(() -> tries.size() >= 2, 20_000));
        } finally {
            // Restores the real client even if the wait fails, so later events reach the backend.
            logger.httpClient = working;
        }
        // Once this later event arrives the queue has moved on; "lost" got no third try and never
        // reached the backend.
        logger.logEvent(103, "after", null);
        assertTrue(host.until(() -> event("after", 103) != null, 20_000));
        assertEquals(2, tries.size());
        assertEquals(null, event("lost", 103));
    }

    @Test
    public void backgroundOverFiveMinutesFinishesAndRestartsTheSession() {
        logger.onAppBackground();
        // Just past five minutes, so the delayed app_finish fires.
        idleLog(301);
        assertTrue(host.until(() -> event("app_finish", 104) != null, 20_000));
        logger.backgroundTime -= 301_000; // the resume check reads the wall clock, which Robolectric does not move
        logger.onAppResume("main_view", false);
        assertTrue(host.until(() -> event("app_start", 100) != null && event("main_view", 101) != null, 20_000));
        // The new session's app_start carries launch_type 5.
        assertEquals(5, ((Number) ((Map<?, ?>) event("app_start", 100).get("data")).get("launch_type")).intValue());

        // back within 5 minutes: app_finish is cancelled and no new session starts
        HostApp.backend.getEvents().clear();
        logger.onAppBackground();
        // 200 s before resume stays under five minutes; the further 200 s after it would pass the
        // 300 s mark if app_finish were still queued.
        idleLog(200);
        logger.onAppResume("main_view", false);
        idleLog(200);
        assertTrue(host.until(() -> event("main_view", 101) != null, 20_000));
        assertEquals(null, event("app_finish", 104));
        assertEquals(null, event("app_start", 100));
    }
}
