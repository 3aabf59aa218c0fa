package app.ads;

import com.dz.common.log.ALog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards the full-screen events of one interstitial show to the optional listener. It clears the
 * helper's cached ad once the ad is on screen.
 */
public class InterstitialContentCallback extends FullScreenContentCallback {
    public final AdLoaderHelper.InterstitialShowListener listener;
    public final AdLoaderHelper owner;

    public InterstitialContentCallback(AdLoaderHelper owner, AdLoaderHelper.InterstitialShowListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if(listener != null){
            listener.onAdClicked();
        }
        AdLoaderHelper.logAd(owner,"Interstitial onAdClicked");
    }

    /**
     * Called when fullscreen content is dismissed.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        ALog.debug(AdLoaderHelper.TAG, "Interstitial The ad was dismissed.");
        // Dismissal does not touch the cached interstitial; it was already cleared when the ad
        // showed.
        if(listener != null){
            listener.onDismissed();
        }
    }

    /**
     * Called when fullscreen content failed to show.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        ALog.debug(AdLoaderHelper.TAG, "Interstitial The ad failed to show.");
        // A failed show leaves the cached interstitial in place, so a later showInterstitialAd
        // call tries the same ad again.
        if(listener != null){
            listener.onShowFailed(adError);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdLoaderHelper.logAd(owner,"Interstitial onAdImpression");
    }
    /**
     * The cache is cleared before the listener runs, so showInterstitialAd does nothing until a
     * new load succeeds.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // Make sure to set your reference to null so you don't show it a second time.
        owner.interstitialAd = null;
        AdLoaderHelper.logAd(owner,"Interstitial onAdShowedFullScreenContent");
        if(listener != null){
            listener.onShown();
        }
    }
}
