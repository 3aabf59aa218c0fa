// Stand-in for the Google Mobile Ads SDK (not served here): no real ad serving.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Loads one native ad per loadAd call; the ad listener hears onAdLoaded before the ad is handed on. */
public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // Context is ignored, no request is sent, and every load gets a NativeAd headed with the
        // ad unit.
        MobileAds.answerLoad(() -> {
            builder.adListener.onAdLoaded();
            builder.nativeAdListener.onNativeAdLoaded(new NativeAd(builder.adUnitId));
        }, builder.adListener::onAdFailedToLoad);
    }

    public static class Builder {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeAdListener;
        AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Options are dropped, unlike the real builder, which applies them.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
