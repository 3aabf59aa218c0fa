/*
 * Reports the outcome of an interstitial load request through AppUtils.reportInterstitialAd under
 * the "ad_request_result" event, with status 1 for a loaded ad and 2 for a failure; the loaded ad
 * itself is neither kept nor shown here.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.ads.InterstitialCallback;
import app.common.AppUtils;
import app.placement.AdPlacement;
import com.dz.flashbt.ui.AccelerateActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AccelerateAdListener implements InterstitialCallback {

    /**
     * The activity argument is not stored, so the listener holds no state of its own.
     */
    public AccelerateAdListener(AccelerateActivity activity) {
        super();
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        AppUtils.reportInterstitialAd("ad_request_result", AdPlacement.interstitialPlacement, 1, null);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Failure detail joins the error code and message with ";", so code 3 gives "3;" followed
        // by the message text.
        AppUtils.reportInterstitialAd("ad_request_result", AdPlacement.interstitialPlacement, 2, loadAdError.getCode() + ";" + loadAdError.getMessage());
    }
}
