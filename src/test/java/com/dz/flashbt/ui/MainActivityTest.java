/*
 * Tests the main screen's dashboard: the boost, temperature and battery values and their level
 * colours, the first-run guide, the interstitial ad, the drawer and menu links, and the logging of
 * a tapped push. device() fixes the battery capacity that the status text and progress bar show.
 * later() marks the guide as seen and settles the screen. click() reads the intent a view starts
 * without running it, while tapAndDraw() draws frames so that the drawer can slide.
 */
package com.dz.flashbt.ui;

import static com.dz.flashbt.Host.data;
import static com.dz.flashbt.Host.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;
import com.dz.flashbt.R;
import com.dz.flashbt.bean.NoticationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.placement.AdPlacement;
import prefs.PrefsHelper;
import prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class MainActivityTest {
    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // A battery capacity of 64 drives the "64%" status and the progress bar.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
    }

    /** A run after the first: the guide was seen. */
    private MainActivity later() {
        PrefsHelper.init();
        PrefsStore.editor.putBoolean("sp.guide", false).apply();
        MainActivity main = (MainActivity) host.launch(new Intent(app, MainActivity.class));
        host.advance(50);
        return main;
    }

    /** Clicks the view and takes the intent it started. */
    private Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // The intent is taken from the shadow application's queue, so the target activity is never
        // launched.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The tap, then the frames the device draws meanwhile (the drawer slides in computeScroll). */
    private void tapAndDraw(MainActivity main, String id) {
        host.tap(id);
        View decor = main.getWindow().getDecorView();
        // Drawing into an offscreen bitmap for 20 frames of 50 ms gives the drawer one second to
        // finish sliding.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            host.advance(50);
            decor.draw(canvas);
        }
    }

    @Test
    public void firstRunShowsValuesAndOpensGuide() {
        MainActivity main = (MainActivity) host.launch(new Intent(app, MainActivity.class));
        host.advance(50);
        // Without the seen-guide flag, the main screen opens the guide and clears the flag itself.
        assertTrue(host.current() instanceof GuideAccelerateActivity);
        PrefsHelper.init();
        assertFalse(PrefsStore.prefs.getBoolean("sp.guide", true));
        // The first-open time is stamped in seconds, and the delta of 5 covers clock movement.
        assertEquals(System.currentTimeMillis() / 1000.0, PrefsHelper.getLong("sp.first.open.app.time", 0), 5);

        // A first run starts the boost figure between 55 and 58 and the temperature between 35 and
        // 38, each with at most one decimal.
        assertTrue(main.percentText.getText().toString().matches("Boost 5[5-8](\\.\\d)?%"));
        assertTrue(main.temperatureText.getText().toString().matches("3[5-8](\\.\\d)?°"));
        assertEquals("64%", main.statusText.getText().toString());
        assertEquals(64, main.progressBar.getProgress());
        // just opened: every level is 0 (blue)
        int blue = Color.parseColor("#99175EFA");
        assertEquals(blue, main.percentText.getCurrentTextColor());
        assertEquals(blue, main.statusText.getCurrentTextColor());
        assertEquals(blue, main.temperatureText.getCurrentTextColor());
    }

    @Test
    public void laterRunShowsInterstitialAndTapsLead() {
        AdPlacement.interstitialPlacement = "unit-main";
        MainActivity main = later();
        // The interstitial shows asynchronously, and the main screen stays current behind it.
        assertTrue(host.until(() -> events("ad_show").stream().anyMatch(e -> "interstitial".equals(data(e, "ad_type"))), 20_000));
        assertSame(main, host.current());

        tapAndDraw(main, "iv_notifications");
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The same button that opened the drawer closes it.
        tapAndDraw(main, "iv_notifications");
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        Intent web = click(main, R.id.ll_privacy_policy);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The privacy link carries a web url and the name of the source screen.
        assertTrue(web.getStringExtra("url").startsWith("https://"));
        assertEquals("MainActivity", web.getStringExtra("from"));
        Intent market = click(main, R.id.ll_evaluate);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.dz.flashbt", market.getDataString());
        // The battery and cooler icons start their scans directly.
        assertEquals(BatteryScanActivity.class.getName(), click(main, R.id.iv_noti).getComponent().getClassName());
        assertEquals(CPUScanActivity.class.getName(), click(main, R.id.iv_cool).getComponent().getClassName());

        host.tap("iv_accelerate");
        assertTrue(host.current() instanceof AccelerateActivity);
        assertTrue(host.until(() -> !events("clean_click").isEmpty(), 20_000));
    }

    @Test
    public void levelBandsColourTheValues() {
        long now = System.currentTimeMillis() / 1000;
        // Each stored time falls in a different band, so the three values get different colours.
        PrefsHelper.putLong("sp.first.open.app.time", now - 3_600);
        PrefsHelper.putLong("sp.accelerated.time", now - 1_000);
        PrefsHelper.putLong("sp.cpu.cooler.time", now - 10);
        MainActivity main = later();
        // boost 10+ min ago: level 1; battery never saved, opened an hour ago: level 2; cooled just now: level 0
        assertEquals(Color.parseColor("#99FF7B20"), main.percentText.getCurrentTextColor());
        assertEquals(Color.parseColor("#99FD3B0D"), main.statusText.getCurrentTextColor());
        assertEquals(Color.parseColor("#99175EFA"), main.temperatureText.getCurrentTextColor());
    }

    @Test
    public void pushTapLogsPushOpen() {
        MainActivity main = later();
        NoticationBean bean = new NoticationBean();
        bean.setMessageId("m-7");
        bean.setNotiTitle("Hello");
        Bundle fcm = new Bundle();
        fcm.putSerializable("notification", bean);
        // The running main screen takes the push intent, so no new instance starts.
        assertSame(main, host.launch(new Intent(app, MainActivity.class).putExtra("FCM", fcm)));
        assertTrue(host.until(() -> !events("push_open").isEmpty(), 20_000));
        // The id and title set on the bundle's notification are logged as push_id and push_title.
        assertEquals("m-7", data(events("push_open").get(0), "push_id"));
        assertEquals("Hello", data(events("push_open").get(0), "push_title"));
    }
}
