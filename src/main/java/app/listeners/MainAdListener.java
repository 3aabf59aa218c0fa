/*
 * Reports interstitial load results as AccelerateAdListener does (status 1 loaded, 2 failed), but
 * on success it immediately shows the ad through the AdLoaderHelper singleton, with an
 * AdShowListener reporting that ad's show, click and failure events.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.ads.AdLoaderHelper;
import app.ads.InterstitialCallback;
import app.common.AppUtils;
import app.placement.AdPlacement;
import com.dz.flashbt.ui.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MainAdListener implements InterstitialCallback {

    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        AppUtils.reportInterstitialAd("ad_request_result", AdPlacement.interstitialPlacement, 1, null);
        // The show request goes through AdLoaderHelper.Holder.INSTANCE rather than through the ad
        // object passed in; the activity is used both as host and by AdShowListener.
        AdLoaderHelper.Holder.INSTANCE.showInterstitialAd(new AdShowListener(activity), activity);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        AppUtils.reportInterstitialAd("ad_request_result", AdPlacement.interstitialPlacement, 2, loadAdError.getCode() + ";" + loadAdError.getMessage());
    }
}
