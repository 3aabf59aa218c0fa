/*
 * Receives the outcome of each AdLoaderHelper.loadInterstitialAd attempt, including failures that
 * are followed by an automatic retry.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface InterstitialCallback {
    void onAdFailedToLoad(@NonNull LoadAdError loadAdError);

    void onAdLoaded(@NonNull InterstitialAd interstitialAd);
}
