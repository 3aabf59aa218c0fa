/*
 * Exercises the CPU cooler scan, which counts a temperature up and then goes through its stages,
 * the exit dialog at each stage, and the result screen that applies and shows a temperature drop.
 * State shared through AppState (the displayed temperature, the top and bottom levels, the
 * progress value and the cooling-in-progress flag) is set before launch, and the result screen
 * reads it and writes the lowered temperature back. A drop happens only after a cooling run or
 * once ten minutes have passed since the stored cooler time. tearDown restores the animator scale,
 * which one test changes.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prefs.PrefsHelper;
import prefs.PrefsStore;
import state.AppState;

/** Job 8: the CPU cooler scan (count-up, stages, exit dialogs) and its result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class CpuTest {
    /**
     * The pattern must match the whole summary, and it captures a one-decimal drop such as 4.2
     * from "CPU cooled down by 4.2 °C".
     */
    private static final Pattern COOLED = Pattern.compile("CPU cooled down by (\\d\\.\\d) °C");
    private final Host host = new Host();

    @Before
    public void setUp() {
        PrefsHelper.init();
        PrefsStore.prefs.edit().putBoolean("sp.guide", false).commit();
        // The in-progress flag is static and decides whether the result screen drops, so each test
        // starts with it cleared.
        AppState.isCpuCoolingInProgress = false;
    }

    @After
    public void tearDown() {
        ValueAnimator.setDurationScale(1f);
    }

    private <T extends Activity> T open(Class<T> type) {
        return type.cast(host.launch(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    private static String text(CPUScanActivity scan, boolean title) {
        return (title ? scan.binding.titleText : scan.binding.subtitleText).getText().toString();
    }

    /** The drop the result screen shows, or -1 if its text is not the cooling message. */
    private static double drop(CPUCompleteActivity result) {
        Matcher m = COOLED.matcher(result.binding.summaryText.getText());
        // Any other text gives -1, while a zero drop still matches and parses to 0.0, as the
        // second test relies on.
        return m.matches() ? Double.parseDouble(m.group(1)) : -1;
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void coolerCountsUpCoolsAndShowsTheDrop() {
        Host.animationsOff();
        // A target of 36.3 °C makes the count-up run 363 steps of 0.1.
        AppState.displayedTemp = 36.3;
        AppState.topLevel = 0;
        AppState.bottomLevel = 2;
        AppState.progressValue = 40;
        CPUScanActivity scan = open(CPUScanActivity.class);
        assertEquals(scan.getString(R.string.left_temperature), text(scan, true));
        host.advance(2_000);
        // Two seconds in, the shown value must lie strictly between 0.1 and the target, which
        // proves that it counts rather than jumps.
        float shown = Float.parseFloat(text(scan, false));
        assertTrue("counting " + shown, shown > 0.1f && shown < 36.3f);
        // 363 steps of (4-6 s) / 363 each (a step also waits for the frame its text needs), then 1 s on the final value
        host.advance(2_600);
        // At 4 600 ms the scan is still in state 1, and state 2 follows once the final value has
        // held.
        assertEquals(1, scan.scanState);
        assertTrue(host.until(() -> scan.scanState == 2, 15_000));
        assertEquals("36.3", text(scan, false));
        assertEquals(scan.getString(R.string.left_cooler), text(scan, true));
        assertEquals(View.VISIBLE, scan.binding.contentLayout.getVisibility());

        host.advance(5_800);
        // State 2 is still running past 5 800 ms, and the result screen then opens within 2 400
        // ms.
        assertEquals(2, scan.scanState);
        long now = System.currentTimeMillis() / 1000;
        assertTrue(host.on(CPUCompleteActivity.class, 2_400));
        assertEquals(scan.getString(R.string.cpu_scan_title_cooling), text(scan, true));
        assertTrue(scan.isDestroyed());

        CPUCompleteActivity result = (CPUCompleteActivity) host.current();
        double drop = drop(result);
        assertTrue("drop " + drop, drop >= 3.0 && drop <= 6.0);
        // The result screen writes the lowered temperature back: 36.3 minus a drop of 4.2 leaves
        // 32.1.
        assertEquals(36.3 - drop, AppState.displayedTemp, 0.001);
        // Levels map to cpu_state_(level+1), so top 0 gives cpu_state_1 and bottom 2 gives
        // cpu_state_3.
        assertEquals(R.drawable.cpu_state_1, background(result.binding.iconTop));
        assertEquals(R.drawable.cpu_state_3, background(result.binding.iconBottom));
        // The progress equals the progressValue of 40 set before the scan.
        assertEquals(40, result.binding.progressBar.getProgress());
        assertTrue(Math.abs(PrefsHelper.getLong("sp.cpu.cooler.time", 0) - now) < 30);

        host.tap("back_iv");
        assertTrue(host.on(MainActivity.class, 2_000));
        assertTrue(host.logged("cpu_finish_back_click"));
    }

    @Test
    public void coolingDropsOnlyAfterACoolingRunOrTenMinutes() {
        long now = System.currentTimeMillis() / 1000;
        AppState.displayedTemp = 40.0;
        // The flag marks a finished cooling run, so the drop happens even though the stored time
        // is the current second.
        AppState.isCpuCoolingInProgress = true;
        PrefsHelper.putLong("sp.cpu.cooler.time", now);
        double drop = drop(open(CPUCompleteActivity.class));
        assertTrue("drop " + drop, drop >= 3.0 && drop <= 6.0);
        // Opening the result screen consumes the flag.
        assertFalse(AppState.isCpuCoolingInProgress);
        assertEquals(40.0 - drop, AppState.displayedTemp, 0.001);

        double temp = AppState.displayedTemp;
        // With the flag cleared and a recent stored time, the screen shows a 0.0 drop and leaves
        // the temperature unchanged.
        assertEquals(0.0, drop(open(CPUCompleteActivity.class)), 0);
        assertEquals(temp, AppState.displayedTemp, 0);

        // 601 s is one second past the ten-minute window, so a drop happens again without a
        // cooling run.
        PrefsHelper.putLong("sp.cpu.cooler.time", now - 601);
        drop = drop(open(CPUCompleteActivity.class));
        assertTrue("drop " + drop, drop >= 3.0 && drop <= 6.0);
        assertEquals(temp - drop, AppState.displayedTemp, 0.001);
    }

    @Test
    public void resultLevelsAndCardsLeadOn() {
        AppState.topLevel = 1;
        // Bottom level -1 falls back to status_level_bg_0, while top level 1 gives cpu_state_2.
        AppState.bottomLevel = -1;
        CPUCompleteActivity result = open(CPUCompleteActivity.class);
        assertEquals(R.drawable.cpu_state_2, background(result.binding.iconTop));
        assertEquals(R.drawable.status_level_bg_0, background(result.binding.iconBottom));

        host.back();
        assertTrue(host.on(MainActivity.class, 2_000));
        // Back leads to the main screen without finishing the result screen.
        assertFalse(result.isFinishing());

        result = open(CPUCompleteActivity.class);
        host.tap("cl_battery_card");
        assertTrue(host.on(BatteryScanActivity.class, 2_000));
        assertTrue(result.isDestroyed());

        result = open(CPUCompleteActivity.class);
        host.tap("cl_boost_card");
        assertTrue(host.on(AccelerateActivity.class, 2_000));
        assertTrue(result.isDestroyed());
    }

    @Test
    public void exitDialogsFollowTheStage() {
        Host.animationsOff();
        AppState.displayedTemp = 36.5;
        CPUScanActivity scan = open(CPUScanActivity.class);
        // One second in, the count-up is still running, so back hits the counting stage.
        host.advance(1_000);
        host.back();
        assertTrue(host.logged("cpu_scan_back_click"));
        // That stage shows the cooler_stop text, and button2 dismisses it while the scan keeps
        // running.
        assertTrue(Host.texts(host.window()).contains(scan.getString(R.string.cooler_stop)));
        host.tap("button2");
        assertFalse(scan.exitDialog.isShowing());
        assertEquals(scan, host.current());

        assertTrue(host.until(() -> scan.scanState == 2, 15_000));
        host.tap("back_iv");
        assertTrue(Host.texts(host.window()).contains(scan.getString(R.string.back_button_tip)));
        // the final animation ends behind the dialog; the result waits for the dialog's answer
        assertTrue(host.until(() -> scan.openCoolerCompleteActivityStatus, 9_000));
        assertEquals(scan, host.current());
        // Answering with button2 releases the held navigation to the result screen.
        host.tap("button2");
        assertTrue(host.on(CPUCompleteActivity.class, 2_000));

        CPUScanActivity stopped = open(CPUScanActivity.class);
        host.back();
        // button1 confirms the stop: the main screen opens, the scan is destroyed and the cancel
        // is logged.
        host.tap("button1");
        assertTrue(host.on(MainActivity.class, 2_000));
        assertTrue(stopped.isDestroyed());
        assertTrue(host.logged("cpu_cancel_click"));

        // with animations on the final animation is still playing here: back goes straight to the result
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        // The temperature is reset because the result screen opened above lowered the shared
        // value.
        AppState.displayedTemp = 36.5;
        CPUScanActivity last = open(CPUScanActivity.class);
        // Waiting for state 3 makes the back press land while the final animation plays.
        assertTrue(host.until(() -> last.scanState == 3, 20_000));
        host.back();
        assertTrue(host.on(CPUCompleteActivity.class, 2_000));
        assertTrue(last.isDestroyed());
    }
}
