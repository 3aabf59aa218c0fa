/*
 * Robolectric tests of the ad flow on the host app with Host.Jobs shadows. They drive real screens
 * or call AdLoaderHelper directly, then check what the in-process log backend got as ad_request,
 * ad_request_result and ad_show events keyed by ad_position. A hook on MobileAds makes the next n
 * loads fail and is cleared after each test. Waits go through host.until with a timeout, and idle
 * drains the main looper.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dz.flashbt.AppContext;
import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;
import com.dz.flashbt.ui.AccelerateActivity;
import com.dz.flashbt.ui.AccelerateCompleteActivity;
import com.dz.flashbt.ui.AuthorizationActivity;
import com.dz.flashbt.ui.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.placement.AdPlacement;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class AdsTest {
    private final Host host = new Host();
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
    /**
     * The process-wide AdLoaderHelper the screens use, so its fields show what they did.
     */
    private final AdLoaderHelper ads = AdLoaderHelper.Holder.INSTANCE;

    @After
    public void resetHook() {
        // Clears failures a test left queued so they do not hit the next test.
        MobileAds.failNextLoads(0);
    }

    /** The data of the ad events named event for ad_position position, as the log server got them. */
    private List<Map<?, ?>> ad(String event, int position) {
        List<Map<?, ?>> found = new ArrayList<>();
        // Locks the list, so reading it agrees with writers that lock the same list.
        synchronized (HostApp.backend.getEvents()) {
            for (Map<String, Object> e : HostApp.backend.getEvents()) {
                Map<?, ?> data = (Map<?, ?>) e.get("data");
                // Keeps only events whose data has ad_position equal to position; events without
                // data are skipped.
                if (event.equals(e.get("event")) && data != null && ((Number) data.get("ad_position")).intValue() == position) found.add(data);
            }
        }
        return found;
    }

    private void idle() {
        // Runs every task due on the main looper without moving the clock, so posted ad callbacks
        // run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // windows are shown, so the clean screen's last Lottie animation plays to its end
    public void cleanScreenAsksForInterstitialThatShowsOnItsResult() {
        long now = System.currentTimeMillis();
        // Seeds daily usage stats with one package active over the last hour and used a minute
        // ago.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.mail")
                        .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now).setLastTimeUsed(now - 60_000).build());
        // Position 14's unit from the backend's ad unit table, the value the boot report would
        // deliver.
        String unit = HostApp.backend.getAdUnits().get(14);
        AdPlacement.interstitialPlacement = unit; // as the boot report hands it over
        host.launch(new Intent(app, AccelerateActivity.class));

        // Waits up to 20 s for the interstitial to show; by then the run has ended on its result
        // screen.
        assertTrue(host.until(() -> !ad("ad_show", 14).isEmpty(), 20_000));
        assertTrue(host.current() instanceof AccelerateCompleteActivity);
        // The request carries the configured unit; result 1 below marks the load and the show as
        // succeeded.
        assertEquals(unit, ad("ad_request", 14).get(0).get("ad_id"));
        assertEquals(1, ((Number) ad("ad_request_result", 14).get(0).get("result")).intValue());
        assertEquals(1, ((Number) ad("ad_show", 14).get(0).get("result")).intValue());
        // The shown interstitial is dropped from the helper, so it cannot show twice.
        assertNull(ads.interstitialAd);
    }

    @Test
    public void appOpenAdLoadsOnSplashAndShowsOnceOnMainBesideTheNativeAd() {
        // Starts the app as the launcher does, through its launch activity.
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // the boot report's answer puts AdResult 100001 on the bus the splash listens to
        assertTrue(host.until(() -> app.appOpenManager.isAdAvailable(), 20_000));
        assertTrue(host.current() instanceof AuthorizationActivity);

        // Positions 11 and 12 are the two ads the test name speaks of; both must have shown.
        assertTrue(host.until(() -> !ad("ad_show", 11).isEmpty() && !ad("ad_show", 12).isEmpty(), 20_000));
        // One more second of clock, so a late second request or show would be counted below.
        host.advance(1_000);
        // Exactly one request and one show: the splash's load is what the main screen shows.
        assertEquals(1, ad("ad_request", 11).size());
        assertEquals(1, ad("ad_show", 11).size());
        assertEquals(1, ((Number) ad("ad_request_result", 11).get(0).get("result")).intValue());
        MainActivity main = null;
        // Finds the MainActivity among the host's stack entries, each read with get().
        for (var c : host.stack) if (c.get() instanceof MainActivity) main = (MainActivity) c.get();
        assertTrue(main.adPending);
        assertFalse(app.appOpenManager.isShowingAd);

        assertEquals(View.VISIBLE, main.adContainer.getVisibility());
        // The cached nativeAd's headline is among the flow view's texts, so that ad is the one
        // drawn.
        assertTrue(Host.texts(main.admobFlowView).contains(ads.nativeAd.getHeadline()));
    }

    @Test
    public void failedLoadsRetryAtMostThreeTimesAndTheCounterResets() {
        List<LoadAdError> failures = new ArrayList<>();
        // Six queued failures: the interstitial uses four, leaving two for the feed load below.
        MobileAds.failNextLoads(6);
        ads.loadInterstitialAd(app, "unit-i", new InterstitialCallback() {
            public void onAdFailedToLoad(LoadAdError error) {
                failures.add(error);
            }

            public void onAdLoaded(InterstitialAd ad) {
            }
        });
        idle();
        // The first load and three retries each report a failure, and after giving up the count is
        // back at 0.
        assertEquals(4, failures.size());
        assertEquals(0, ads.interstitialLoadFailCount);

        // two failing loads are left: the feed retries past them and its success resets the counter
        failures.clear();
        List<NativeAd> shown = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.loadFeedAd(activity, "unit-f", new FeedAdCallback() {
            public void onAdFailedToLoad(LoadAdError error) {
                failures.add(error);
            }

            public void onAdClicked() {
            }

            public void onAdLoaded() {
            }

            public void onNativeAdLoaded(NativeAd ad) {
                shown.add(ad);
            }
        });
        idle();
        // The two left failures are reported, then the third try succeeds, resets the count and
        // becomes nativeAd.
        assertEquals(2, failures.size());
        assertEquals(0, ads.feedLoadFailCount);
        assertSame(shown.get(0), ads.nativeAd);
    }

    @Test
    public void rewardedCacheObeysSwitchAndKeepsOneAd() {
        // Empties the static cache so the first call starts clean.
        AdLoaderHelper.rewardedAd = null;
        // Switch 0 turns rewarded caching off, so nothing loads.
        PrefsHelper.putInt("dz.admob.switch", 0);
        ads.cacheRewardedAd(app, "unit-r");
        idle();
        assertNull(AdLoaderHelper.rewardedAd);

        PrefsHelper.putInt("dz.admob.switch", 1);
        ads.cacheRewardedAd(app, "unit-r");
        idle();
        RewardedAd cached = AdLoaderHelper.rewardedAd;
        assertNotNull(cached);
        // With an ad cached, another unit does not replace it.
        ads.cacheRewardedAd(app, "unit-s");
        idle();
        assertSame(cached, AdLoaderHelper.rewardedAd);
    }
}
