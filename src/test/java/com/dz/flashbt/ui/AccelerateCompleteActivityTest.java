package com.dz.flashbt.ui;

import static com.dz.flashbt.Host.data;
import static com.dz.flashbt.Host.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    @Test
    public void resultDropsShowsFeedAdAndLeads() {
        AppState.isFreshLaunch = true;
        AppState.accelerationValue = 60;
        AdPlacement.feedAdId = "unit-feed";
        AccelerateCompleteActivity result = open();
        assertTrue(AppState.accelerationValue >= 50 && AppState.accelerationValue <= 55);
        assertFalse(AppState.isFreshLaunch);
        assertEquals(System.currentTimeMillis() / 1000.0, PrefsHelper.getLong("sp.accelerated.time", 0), 5);
        assertTrue(host.until(() -> events("ad_show").stream().anyMatch(e -> "feed".equals(data(e, "ad_type"))), 20_000));
        assertEquals(View.VISIBLE, result.binding.adContainer.getVisibility());
        assertEquals(View.VISIBLE, result.binding.nativeAdView.getVisibility());

        host.tap("cl_cpu_card");
        assertTrue(host.current() instanceof CPUScanActivity);
        assertTrue(result.isDestroyed());
        host.current().finish();
        open();
        host.tap("cl_battery_card");
        assertTrue(host.current() instanceof BatteryScanActivity);
        host.current().finish();
        result = open();
        host.back();
        assertTrue(host.current() instanceof MainActivity);
        assertFalse(result.isFinishing());
    }

    @Test
    public void laterVisitsDropOnlyAfterTenMinutes() {
        AppState.isFreshLaunch = false;
        AppState.accelerationValue = 60;
        long now = System.currentTimeMillis() / 1000;
        PrefsHelper.putLong("sp.accelerated.time", now - 500);
        open();
        assertEquals(60, AppState.accelerationValue, 0);
        assertEquals(now - 500, PrefsHelper.getLong("sp.accelerated.time", 0));

        PrefsHelper.putLong("sp.accelerated.time", now - 700);
        open();
        assertTrue(AppState.accelerationValue >= 50 && AppState.accelerationValue <= 55);
        assertEquals(now, PrefsHelper.getLong("sp.accelerated.time", 0), 5);
    }
}
