/*
 * Tests the clean screen: its texts across MemoryManager states, its exit dialogs and where it
 * leaves to, and the reports and events sent to the backend. Each open() posts a latch-blocked
 * task on the cleaner's handler before launching, so the screen starts while the cleaner is busy
 * and the test decides when free() lets it run. @After counts the latest latch down, so a failed
 * test does not leave that thread waiting.
 */
package com.dz.flashbt.ui;

import static com.dz.flashbt.Host.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.app.JobIntentService;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;
import com.dz.flashbt.service.BootService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.memory.MemoryManager;
import prefs.PrefsHelper;
import prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class AccelerateActivityTest {
    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The cleaner singleton; its getState() values are what the tests poll.
     */
    private final MemoryManager cleaner = MemoryManager.Holder.INSTANCE;
    /**
     * The latch of the latest open(); each open() replaces it.
     */
    private CountDownLatch busy;

    /** The device: n apps used in the last hour. */
    static void recentApps(Context app, int n) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < n; i++) {
            // Adds n daily usage entries, for packages suffixed 0 to n-1, each used a minute ago.
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.app" + i)
                            .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now).setLastTimeUsed(now - 60_000).build());
        }
    }

    /**
     * The device shows the screen's window. (Robolectric leaves it GONE, so a view made visible later
     * never makes its Lottie drawable visible, and a deferred playAnimation never starts.)
     */
    static <T extends Activity> T shown(T activity) {
        // dispatchAppVisibility is hidden, so it is invoked reflectively; idling then runs what
        // the visibility change posted.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Before
    public void device() {
        recentApps(app, 10);
        // the guide was seen, so the main screen does not start it
        PrefsHelper.init();
        PrefsStore.editor.putBoolean("sp.guide", false).apply();
    }

    @After
    public void release() {
        if (busy != null) busy.countDown();
    }

    /** Opens the clean screen while the cleaner thread is still busy, so the run starts on free(). */
    private AccelerateActivity open() {
        // The gate is a local copy for the lambda; with a 30 s cap the handler thread frees itself
        // even if nothing counts down.
        busy = new CountDownLatch(1);
        CountDownLatch gate = busy;
        cleaner.handler.post(() -> {
            try {
                gate.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        return (AccelerateActivity) host.launch(new Intent(app, AccelerateActivity.class));
    }

    private void free() {
        busy.countDown();
    }

    private String dialogText() {
        return String.join("|", Host.texts(host.window()));
    }

    @Test
    public void cleanRunsStatesReportsAndOpensResult() {
        // a registered device (the boot report), so the clean report has a user
        JobIntentService.enqueueWork(app, BootService.class, 101, new Intent(app, BootService.class).putExtra("task", 101));
        // Enqueued through JobIntentService, so Host.Jobs captures it and until() runs it through
        // settle().
        assertTrue(host.until(() -> !PrefsHelper.getString("sp.user.id", "").isEmpty(), 20_000));
        String uid = PrefsHelper.getString("sp.user.id", "");
        // The baseline count lets the last check demand exactly one more report.
        int reports = HostApp.backend.getCleanReports().getOrDefault(uid, 0);

        AccelerateActivity clean = shown(open());
        // The clean count is already 1 before cleaning starts.
        assertEquals(1, PrefsHelper.getInt("sp.app.clean.count", 0));
        assertEquals("Scanning running apps...", clean.binding.secondText.getText().toString());
        assertEquals(View.GONE, clean.binding.firstText.getVisibility());
        free();
        // State 3 shows "Optimizing..." with the counter visible; state 4 ends with "Boost
        // completed".
        assertTrue(host.until(() -> cleaner.getState() == 3, 20_000));
        assertEquals("Optimizing...", clean.binding.secondText.getText().toString());
        assertEquals(View.VISIBLE, clean.binding.firstText.getVisibility());
        Set<String> counts = new LinkedHashSet<>();
        // Samples the counter at each 50 ms step while the clean screen is on top; the
        // LinkedHashSet drops repeats.
        assertTrue(host.until(() -> {
            if (host.current() == clean) counts.add(clean.binding.firstText.getText().toString());
            return cleaner.getState() == 4;
        }, 20_000));
        // Every sample reads " k / 10" with k from 1 to 10, matching the 10 recent apps seeded in
        // device().
        assertTrue(counts.stream().allMatch(c -> c.matches(" ([1-9]|10) / 10")));
        assertEquals(" 10 / 10", clean.binding.firstText.getText().toString());
        assertNotNull(clean.binding.secondIcon.getDrawable());
        assertEquals("Boost completed", clean.binding.secondText.getText().toString());

        // the final animation ends: the result screen
        assertTrue(host.until(() -> host.current() instanceof AccelerateCompleteActivity, 20_000));
        // The result screen replaced the clean screen, which is destroyed by then.
        assertTrue(clean.isDestroyed());
        assertTrue(host.until(() -> HostApp.backend.getCleanReports().getOrDefault(uid, 0) == reports + 1, 20_000));
    }

    @Test
    public void exitDialogsFollowTheState() {
        AccelerateActivity clean = shown(open());
        host.back();
        assertTrue(dialogText().startsWith("Scanning is not finished yet."));
        // button2 is the dialog's negative button, so the screen stays.
        host.tap("button2");
        assertSame(clean, host.current());
        free();
        assertTrue(host.until(() -> cleaner.getState() == 3, 20_000));
        host.back();
        assertTrue(dialogText().startsWith("Optimization is in progress."));
        // the final animation ends while the dialog waits: Cancel then moves on
        assertTrue(host.until(() -> clean.pendingFinish, 20_000));
        assertSame(clean, host.current());
        host.tap("button2");
        host.advance(100);
        assertTrue(host.current() instanceof AccelerateCompleteActivity);
        // The result screen replaced the clean screen rather than stacking on it.
        assertEquals(1, host.stack.size());
        // finish() only marks it; a later settle() removes it from the stack.
        host.current().finish();

        // OK: the main screen, and no result screen
        AccelerateActivity left = open();
        free();
        host.back();
        // button1 is the positive button: the screen closes to the main screen.
        host.tap("button1");
        host.advance(100);
        assertTrue(left.isDestroyed());
        assertTrue(host.current() instanceof MainActivity);
        assertEquals(1, host.stack.size());
        // Leaving this way logs clean_cancel_click.
        assertTrue(host.until(() -> !events("clean_cancel_click").isEmpty(), 20_000));

        // its window stays hidden, so the final animation waits and back comes first
        AccelerateActivity done = open();
        free();
        // State 4 is reached while the final animation waits on the hidden window, so back goes
        // straight to the result screen.
        assertTrue(host.until(() -> cleaner.getState() == 4, 20_000));
        host.back();
        assertTrue(host.current() instanceof AccelerateCompleteActivity);
        assertTrue(done.isDestroyed());
    }
}
