/*
 * Checks when the boost result screen lowers the main screen's boost figure, how it stamps the
 * drop time, that it shows a feed ad, and where back and its cards lead. Each test first settles a
 * main screen so that the figure can be read before and after the result screen opens. The
 * fresh-launch flag and the stored drop time together decide whether a drop happens.
 */
package com.dz.flashbt.ui;

import static com.dz.flashbt.Host.data;
import static com.dz.flashbt.Host.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.placement.AdPlacement;
import prefs.PrefsHelper;
import prefs.PrefsStore;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class AccelerateCompleteActivityTest {
    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // the guide was seen, so the main screen does not start it
        PrefsHelper.init();
        PrefsStore.editor.putBoolean("sp.guide", false).apply();
    }

    private AccelerateCompleteActivity open() {
        return (AccelerateCompleteActivity) host.launch(new Intent(app, AccelerateCompleteActivity.class));
    }

    /** The main screen as a later run shows it, settled. */
    private MainActivity main() {
        MainActivity main = (MainActivity) host.launch(new Intent(app, MainActivity.class));
        host.advance(50);
        return main;
    }

    /** The main screen's "Boost NN%" figure. */
    private static double boost(MainActivity main) {
        // The regex keeps the number between the last space and a trailing percent sign, so "Boost
        // 57.3%" gives 57.3. Text without that shape is left whole, and parseDouble then throws.
        return Double.parseDouble(main.percentText.getText().toString().replaceAll(".* ([0-9.]+)%$", "$1"));
    }

    @Test
    public void resultDropsShowsFeedAdAndLeads() {
        // a fresh launch drops even within ten minutes of the last drop
        long now = System.currentTimeMillis() / 1000;
        PrefsHelper.putLong("sp.accelerated.time", now - 60);
        AppState.isFreshLaunch = true;
        AdPlacement.feedAdId = "unit-feed";
        MainActivity main = main();
        double before = boost(main);
        AccelerateCompleteActivity result = open();
        // Opening the result screen consumes the flag, so a later open in the same run falls back
        // to the ten-minute rule.
        assertFalse(AppState.isFreshLaunch);
        // The drop stamps the current second, and the delta of 5 covers clock movement between
        // reading now and the write.
        assertEquals(now, PrefsHelper.getLong("sp.accelerated.time", 0), 5);
        // The feed ad shows asynchronously, so the test waits up to 20 000 ms for an ad_show event
        // tagged feed before it checks the ad views.
        assertTrue(host.until(() -> events("ad_show").stream().anyMatch(e -> "feed".equals(data(e, "ad_type"))), 20_000));
        assertEquals(View.VISIBLE, result.binding.adContainer.getVisibility());
        assertEquals(View.VISIBLE, result.binding.nativeAdView.getVisibility());

        // back only starts the main screen, which shows the dropped figure
        result.onBackPressed();
        // Back leaves the result screen alive, while a card tap below destroys it.
        assertFalse(result.isFinishing());
        host.advance(50);
        assertSame(main, host.current());
        double drop = before - boost(main);
        // The drop must lie between 5 and 10 points: 57.3 before and 50.1 after gives 7.2.
        assertTrue(drop >= 5 && drop <= 10);

        open();
        host.tap("cl_cpu_card");
        assertTrue(host.current() instanceof CPUScanActivity);
        // Tapping a card finishes the result screen, unlike back.
        assertTrue(result.isDestroyed());
        host.current().finish();
        open();
        host.tap("cl_battery_card");
        assertTrue(host.current() instanceof BatteryScanActivity);
    }

    @Test
    public void laterVisitsDropOnlyAfterTenMinutes() {
        AppState.isFreshLaunch = false;
        long now = System.currentTimeMillis() / 1000;
        // 500 s back is inside the 600 s window, so with no fresh launch both the figure and the
        // stored time must stay unchanged.
        PrefsHelper.putLong("sp.accelerated.time", now - 500);
        MainActivity main = main();
        double before = boost(main);
        open();
        host.back();
        assertEquals(before, boost(main), 0);
        assertEquals(now - 500, PrefsHelper.getLong("sp.accelerated.time", 0));

        // 700 s back is past the window, so this open drops and restamps the time.
        PrefsHelper.putLong("sp.accelerated.time", now - 700);
        open();
        host.back();
        double drop = before - boost(main);
        assertTrue(drop >= 5 && drop <= 10);
        assertEquals(now, PrefsHelper.getLong("sp.accelerated.time", 0), 5);
    }
}
