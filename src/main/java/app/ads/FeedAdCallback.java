/*
 * Receives native feed ad events from AdLoaderHelper.loadFeedAd, including every load failure and
 * the loaded NativeAd.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public interface FeedAdCallback {
    void onAdFailedToLoad(LoadAdError adError);

    void onAdClicked();

    void onAdLoaded();

    void onNativeAdLoaded(@NonNull NativeAd ad);
}
