/*
 * Holds at most one loaded app open ad. loadAd records the unit id and, when the id is not empty,
 * calls AppOpenAd.load, storing the ad on success. Loads made with a callback also report their
 * outcome through AppUtils.reportSplashAd.
 */
package com.dz.ad;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.AppUtils;

import com.dz.common.log.ALog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads and keeps one app open ad. The screens show it and AppOpenContentCallback clears it.
 */
public class AppOpenManager {
    private static final String LOG_TAG = "AppOpenAdManager";

    public AppOpenAd appOpenAd;
    public boolean isShowingAd;
    /**
     * The last requested ad unit id; reloads after a show use it.
     */
    public String adUnitId;

    public AppOpenManager(Application application) {
    }

    public boolean isAdAvailable() {
        // True from a successful load until something clears appOpenAd; a failed load leaves any
        // earlier ad in place.
        return appOpenAd != null;
    }

    /**
     * Like the other loaders, an empty id returns at once. A load made with a callback (the splash
     * request, which reported ad_request) reports its result as ad_request_result.
     */
    public void loadAd(Context context, String adUnitId, AppOpenCallback callback) {
        // Saved before the empty check, so an empty id is also recorded for later reloads.
        this.adUnitId = adUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                ALog.debug(LOG_TAG, "onAdLoaded.");
                appOpenAd = ad;
                if (callback != null) {
                    // Result 1 marks success and carries no detail.
                    AppUtils.reportSplashAd("ad_request_result", 1, null);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                ALog.debug(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                if (callback != null) {
                    // Result 2 carries the error as code;message; for example, code 3 with message
                    // "No fill." gives "3;No fill.".
                    AppUtils.reportSplashAd("ad_request_result", 2, loadAdError.getCode() + ";" + loadAdError.getMessage());
                }
            }
        });
    }

    public void beforeShow() {
        // Only logs; no state changes here.
        ALog.debug(LOG_TAG, "beforeShow.");
    }

    public void onAdClosed() {
        ALog.debug(LOG_TAG, "onAdClosed.");
    }

    /**
     * Marks who asked for a load; it has no methods.
     */
    public interface AppOpenCallback {
    }
}
