/*
 * Forwards interstitial display events to AppUtils.reportInterstitialAd: a successful show is
 * reported as "ad_show" with status 1, a failed show as "ad_show" with status 2 plus error detail,
 * and a click as "ad_click" with status 0, while dismissal is ignored.
 */
package app.listeners;

import com.dz.flashbt.ui.MainActivity;
import com.google.android.gms.ads.AdError;
import app.ads.AdLoaderHelper;
import app.common.AppUtils;
import app.placement.AdPlacement;

public class AdShowListener implements AdLoaderHelper.InterstitialShowListener {

    /**
     * The activity argument is not stored; nothing here depends on it.
     */
    public AdShowListener(MainActivity activity) {
        super();
    }

    @Override
    public void onShown() {
        AppUtils.reportInterstitialAd("ad_show", AdPlacement.interstitialPlacement, 1, null);
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onAdClicked() {
        AppUtils.reportInterstitialAd("ad_click", AdPlacement.interstitialPlacement, 0, null);
    }

    @Override
    public void onShowFailed(AdError adError) {
        // Unlike load failures, the detail here joins the code with adError.toString() rather than
        // with the message alone.
        AppUtils.reportInterstitialAd("ad_show", AdPlacement.interstitialPlacement, 2, adError.getCode() + ";" + adError.toString());
    }
}
