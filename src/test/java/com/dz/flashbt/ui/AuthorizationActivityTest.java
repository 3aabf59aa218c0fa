/*
 * Drives the launcher screen: its timed hand-off to the main screen, its boot report to the test
 * backend, and how install counts, install mode and launch types are recorded across launches. The
 * first test starts from the package's launch intent, runs the clock past the hand-off, then waits
 * for the asynchronous boot events. The second test seeds prefs and stacks launches to see which
 * ones count as a new install.
 */
package com.dz.flashbt.ui;

import static com.dz.flashbt.Host.data;
import static com.dz.flashbt.Host.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dz.flashbt.AppContext;
import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import app.placement.AdPlacement;
import io.reactivex.disposables.Disposable;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class AuthorizationActivityTest {
    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void splashReportsBootLoadsAppOpenAdAndOpensMain() {
        // Emptying the splash unit lets the later assertion prove that the boot answer filled it
        // in.
        AdPlacement.splashAdId = "";
        AuthorizationActivity splash = (AuthorizationActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The subscription is captured now so that its disposal can be checked once the splash is
        // destroyed.
        Disposable subscription = splash.disposable;
        // At 2 900 ms no main screen exists yet, and by 3 100 ms it does, so the hand-off falls in
        // that 200 ms gap.
        host.advance(2_900);
        assertFalse(host.stack.stream().anyMatch(c -> c.get() instanceof MainActivity));
        host.advance(200);
        assertTrue(host.stack.stream().anyMatch(c -> c.get() instanceof MainActivity));
        assertTrue(splash.isDestroyed());
        assertTrue(subscription.isDisposed());

        // the boot answer: a registered user, the four ad units, then AdResult 100001 loads the app-open ad
        assertTrue(host.until(() -> !events("app_start").isEmpty()
                && events("ad_request_result").stream().anyMatch(e -> "splash".equals(data(e, "ad_type"))), 20_000));
        String uid = PrefsHelper.getString("sp.user.id", "");
        // The stored id and token must match one user the backend registered, which ties the prefs
        // to the boot answer.
        assertTrue(HostApp.backend.getUsers().values().stream().anyMatch(u -> u.uid.equals(uid) && u.token.equals(PrefsHelper.getString("sp.user.token", ""))));
        Map<Integer, String> units = HostApp.backend.getAdUnits();
        // The backend's units keyed 11 to 14 fill, in that order, the splash, second feed, feed
        // and interstitial placements.
        assertEquals(Arrays.asList(units.get(11), units.get(12), units.get(13), units.get(14)),
                Arrays.asList(AdPlacement.splashAdId, AdPlacement.secondFeedAdId, AdPlacement.feedAdId, AdPlacement.interstitialPlacement));
        // The app-open manager holds the same unit as the splash placement.
        assertEquals(AdPlacement.splashAdId, ((AppContext) app).appOpenManager.adUnitId);
        assertEquals(4.0, data(events("app_start").get(0), "launch_type"));
        assertEquals(1, PrefsHelper.getInt("dz.install.times", 0));
        assertEquals("c", PrefsHelper.getString("dz.install.mode", ""));
    }

    @Test
    public void launchTypesAndBroughtToFront() throws Exception {
        Intent front = new Intent(app, AuthorizationActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // An intent flagged as brought to front makes the launcher finish at once instead of
        // running its hand-off.
        assertTrue(host.launch(front).isFinishing());

        // A stored update time of 1 differs from the package's real one, so the next launch counts
        // as a new install: the count goes from 1 to 2 and "c" is appended to the mode.
        PrefsHelper.putLong("dz.lastUpdateTime", 1);
        PrefsHelper.putInt("dz.install.times", 1);
        PrefsHelper.putString("dz.install.mode", "c");
        host.launch(new Intent(app, AuthorizationActivity.class));
        assertEquals(2, PrefsHelper.getInt("dz.install.times", 0));
        assertEquals("cc", PrefsHelper.getString("dz.install.mode", ""));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).lastUpdateTime, PrefsHelper.getLong("dz.lastUpdateTime", 0));
        // The stored update time now matches, so a repeat launch leaves the count at 2.
        host.launch(new Intent(app, AuthorizationActivity.class));
        assertEquals(2, PrefsHelper.getInt("dz.install.times", 0));

        assertTrue(host.until(() -> events("app_start").size() >= 2, 20_000));
        host.advance(500);
        // The two launch types are sorted because their app_start events may arrive in either
        // order.
        assertEquals(Arrays.asList(1.0, 3.0), events("app_start").stream().map(e -> data(e, "launch_type")).sorted().collect(Collectors.toList()));
    }
}
