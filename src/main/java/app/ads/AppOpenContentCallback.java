/*
 * Relays full-screen events of an app open ad to its AppOpenManager and to splash-ad reporting.
 * When the ad is dismissed or fails to show, it clears the manager's ad and showing flag, marks
 * the main activity as having an ad pending, notifies the manager, and loads the next ad with the
 * manager's ad unit id.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.listeners.MainActivityListener;

import com.dz.ad.AppOpenManager;
import com.dz.common.log.ALog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenContentCallback extends FullScreenContentCallback {
    private static final String LOG_TAG = "AppOpenAdManager";

    public final Activity activity;
    public final String adUnitId;
    public final ActivityCallback callback;//MainActivityListener
    public final AppOpenManager manager;

    public AppOpenContentCallback(AppOpenManager manager, ActivityCallback callback, String adUnitId, Activity activity) {
        super();
        this.manager = manager;
        this.callback = callback;
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        ALog.debug(LOG_TAG, "onAdClicked.");
        // The status argument is 0 for a click; a shown ad reports 1, and a show failure reports 2
        // with "code;message".
        AppUtils.reportSplashAd("ad_click",0,null);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        manager.appOpenAd = null;
        manager.isShowingAd = false;

        // The cast below requires callback to be a MainActivityListener; any other
        // ActivityCallback throws ClassCastException here.
        ALog.debug(LOG_TAG, "onAdDismissedFullScreenContent.");
        ((MainActivityListener) callback).activity.adPending = true;
        manager.onAdClosed();
        // Reloads using manager.adUnitId rather than this object's adUnitId field.
        manager.loadAd(activity, manager.adUnitId, null);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        //Called when fullscreen content failed to show.
        manager.appOpenAd = null;
        manager.isShowingAd = false;

        var msg = adError.getCode()+";"+adError.getMessage();
        ALog.debug(LOG_TAG, "onAdFailedToShowFullScreenContent: " + msg);
        manager.onAdClosed();
        ((MainActivityListener) callback).activity.adPending = true;
        AppUtils.reportSplashAd("ad_show",2,adError.getCode()+";"+adError.getMessage());
        manager.loadAd(activity, manager.adUnitId, null);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppUtils.reportSplashAd("ad_show",1,null);
        ALog.debug(LOG_TAG, "onAdShowedFullScreenContent.");
        manager.onAdClosed();
    }
}
