/*
 * Exercises the battery saver scan through its phases and exit dialogs, and the result screen it
 * hands off to. The tests read the scan's phase field, title text and layout visibility while the
 * host clock advances in steps, and read the result screen's binding for the saved share, the tip
 * backgrounds and the score. Static scores in AppState are set before each launch so that the tips
 * have known inputs. Most tests turn animations off to keep timing predictable, and tearDown
 * restores the animator scale because one test turns it back on.
 */
package com.dz.flashbt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;
import com.dz.flashbt.R;
import com.dz.flashbt.databinding.ActivityBatteryCompleteBinding;
import com.dz.flashbt.databinding.ActivityBatteryScanBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import prefs.PrefsHelper;
import prefs.PrefsStore;
import state.AppState;

/** Job 7: the battery saver scan (phases 0, 2, 3 and its exit dialogs) and its result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class BatteryTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        // Clears the backend's recorded events so that entries from earlier tests don't carry
        // over.
        HostApp.backend.getEvents().clear();
        PrefsHelper.init();
        // commit() writes synchronously, so the flag is stored before any screen launches.
        PrefsStore.prefs.edit().putBoolean("sp.guide", false).commit();
    }

    @After
    public void tearDown() {
        // The animator duration scale is global, so a changed scale must not leak into the next
        // test.
        ValueAnimator.setDurationScale(1f);
    }

    private BatteryScanActivity scan() {
        return (BatteryScanActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), BatteryScanActivity.class));
    }

    private static String title(BatteryScanActivity a) {
        return ((ActivityBatteryScanBinding) a.binding).titleText.getText().toString();
    }

    private static int background(View view) {
        // Returns the drawable resource the background was created from, so it can be compared
        // with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void scanRunsItsPhasesAndShowsTheSavedBattery() {
        Host.animationsOff();
        // Battery 0 should give bg_tip_mini and memory 2 should give bg_tip_max on the result
        // screen.
        AppState.batteryScore = 0;
        AppState.memoryScore = 2;
        AppState.batteryPercent = 64;
        BatteryScanActivity scan = scan();
        ActivityBatteryScanBinding views = (ActivityBatteryScanBinding) scan.binding;
        assertEquals(scan.getString(R.string.stop_applications_title), title(scan));
        assertEquals(View.VISIBLE, views.secondLayout.getVisibility());

        // each frame the screen draws moves this host's clock a little: margins of 200 ms
        host.advance(3_800);
        // At 3 800 ms phase 0 is still running, and the switch to phase 2 must come within the
        // next 2 400 ms.
        assertEquals(0, scan.scanPhase);
        assertTrue(host.until(() -> scan.scanPhase == 2, 2_400));
        assertEquals(scan.getString(R.string.regulate_app_title), title(scan));
        assertEquals(View.GONE, views.secondLayout.getVisibility());
        assertEquals(View.VISIBLE, views.firstLayout.getVisibility());

        host.advance(5_800);
        // Phase 2 is still running past 5 800 ms, and the result screen then opens within 2 400
        // ms.
        assertEquals(2, scan.scanPhase);
        // The second is read before the hand-off, and the stored saver time must lie within 30 s
        // of it.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(host.on(BatteryCompleteActivity.class, 2_400));
        assertEquals(scan.getString(R.string.battery_title_holder_3), title(scan));
        assertTrue(scan.isDestroyed());

        ActivityBatteryCompleteBinding result = (ActivityBatteryCompleteBinding) ((BatteryCompleteActivity) host.current()).binding;
        // The saved share is a whole percent from 1 to 5.
        assertTrue(result.resultText.getText().toString().matches("Saved [1-5]% of battery power"));
        assertEquals(R.drawable.bg_tip_mini, background(result.batteryTip));
        assertEquals(R.drawable.bg_tip_max, background(result.memoryTip));
        // The progress equals the batteryPercent of 64 set before the scan.
        assertEquals(64, result.scoreProgress.getProgress());
        assertTrue(Math.abs(PrefsHelper.getLong("sp.battery.saver.time", 0) - now) < 30);

        host.tap("back_iv");
        assertTrue(host.on(MainActivity.class, 2_000));
        assertTrue(host.logged("battery_finish_back_click"));
    }

    @Test
    public void resultTipsFollowTheScoresAndCardsLeadOn() {
        // Battery 1 and memory 3 pick the remaining drawables: bg_tip_mid and status_level_bg_0.
        AppState.batteryScore = 1;
        AppState.memoryScore = 3;
        Activity result = host.launch(new Intent(RuntimeEnvironment.getApplication(), BatteryCompleteActivity.class));
        ActivityBatteryCompleteBinding views = (ActivityBatteryCompleteBinding) ((BatteryCompleteActivity) result).binding;
        assertEquals(R.drawable.bg_tip_mid, background(views.batteryTip));
        assertEquals(R.drawable.status_level_bg_0, background(views.memoryTip));

        host.back();
        assertTrue(host.on(MainActivity.class, 2_000));
        // Back leads to the main screen without finishing the result screen, while the card taps
        // below destroy it.
        assertFalse(result.isFinishing());

        result = host.launch(new Intent(RuntimeEnvironment.getApplication(), BatteryCompleteActivity.class));
        host.tap("cl_cpu_card");
        assertTrue(host.on(CPUScanActivity.class, 2_000));
        assertTrue(result.isDestroyed());

        result = host.launch(new Intent(RuntimeEnvironment.getApplication(), BatteryCompleteActivity.class));
        host.tap("cl_boost_card");
        assertTrue(host.on(AccelerateActivity.class, 2_000));
        assertTrue(result.isDestroyed());
    }

    @Test
    public void exitDialogsFollowThePhase() {
        Host.animationsOff();
        BatteryScanActivity scan = scan();
        host.back();
        assertTrue(host.logged("battery_scan_back_click"));
        // In phase 0, back shows the appscanactivity_dialog text, and button2, the dialog's
        // negative button, dismisses it while the scan keeps running.
        assertTrue(Host.texts(host.window()).contains(scan.getString(R.string.appscanactivity_dialog)));
        host.tap("button2");
        assertFalse(scan.exitDialog.isShowing());
        assertEquals(scan, host.current());

        assertTrue(host.until(() -> scan.scanPhase == 2, 7_000));
        host.tap("back_iv");
        assertTrue(Host.texts(host.window()).contains(scan.getString(R.string.fitted_appscanactivity_dialog)));
        // the final animation ends behind the dialog; the result waits for the dialog's answer
        assertTrue(host.until(() -> scan.pendingNavigation, 9_000));
        assertEquals(scan, host.current());
        // Answering with button2 releases the held navigation to the result screen.
        host.tap("button2");
        assertTrue(host.on(BatteryCompleteActivity.class, 2_000));

        BatteryScanActivity stopped = scan();
        host.back();
        // button1, the positive button, stops the scan: the main screen opens, the scan is
        // destroyed and the cancel is logged.
        host.tap("button1");
        assertTrue(host.on(MainActivity.class, 2_000));
        assertTrue(stopped.isDestroyed());
        assertTrue(host.logged("battery_cancel_click"));

        // with animations on the final animation is still playing here: back goes straight to the result
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        BatteryScanActivity last = scan();
        // Waiting for phase 3 makes the back press land while the final animation plays.
        assertTrue(host.until(() -> last.scanPhase == 3, 15_000));
        host.back();
        assertTrue(host.on(BatteryCompleteActivity.class, 2_000));
        assertTrue(last.isDestroyed());
    }
}
