// Stand-in for the Google Mobile Ads SDK (not served here): no real ad serving.
// Loads answer on the main looper with a stand-in ad; only a test's failNextLoads call makes them fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public class MobileAds {
    private static int failingLoads;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes at once with an empty status and initializes no adapters, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Test hook: the next count loads fail with LoadAdError code 3 "No fill". */
    public static void failNextLoads(int count) {
        failingLoads = count;
    }

    /** Used by the stand-in full-screen ads: reports shown, impression and dismissed, as if the user closed the ad at once. */
    public static void answerShow(FullScreenContentCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                callback.onAdDismissedFullScreenContent();
            });
        }
    }

    /** Used by the stand-in loaders: posts loaded, or failed while failNextLoads is counting down. */
    public static void answerLoad(Runnable loaded, Consumer<LoadAdError> failed) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (failingLoads > 0) {
            failingLoads--;
            handler.post(() -> failed.accept(new LoadAdError(3, "No fill", null)));
        } else {
            handler.post(loaded);
        }
    }
}
