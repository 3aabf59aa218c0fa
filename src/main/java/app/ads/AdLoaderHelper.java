/*
 * Loads and caches Google Mobile Ads formats (interstitial, native feed and rewarded) and keeps
 * the latest of each in fields so callers can show it later. Each loader reports results to an
 * optional caller callback. On failure, a loader calls itself again with the same arguments and
 * counts consecutive failures, so a series stops after three retries. A successful load resets the
 * matching counter. The rewarded ad sits in a static field shared by all instances, and
 * AdMobInitListener triggers its first load after SDK initialisation. Interstitial display goes
 * through InterstitialContentCallback, which clears the stored ad once it is shown.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dz.common.log.ALog;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import prefs.PrefsHelper;

import java.util.HashMap;

/**
 * 广告统一加载管理类
 */
public class AdLoaderHelper {
    static final String TAG = "ad:admob";
    /**
     * Static, so the cached rewarded ad is shared by every AdLoaderHelper instance;
     * cacheRewardedAd skips loading while it is non-null.
     */
    public static RewardedAd rewardedAd = null;

    /**
     * Lazily created shared instance: the JVM builds INSTANCE the first time Holder is accessed.
     */
    public static class Holder {
        public static final AdLoaderHelper INSTANCE = new AdLoaderHelper();
    }


    /**
     * Set to true by AdMobInitListener once the SDK reports that initialisation is complete.
     */
    public boolean initialized;
    /**
     * Consecutive-failure counters, one per format; each is set back to 0 when its format loads
     * successfully.
     */
    public int rewardedLoadFailCount = 0;
    public int feedLoadFailCount = 0;
    public int interstitialLoadFailCount = 0;



    /**
     * Latest native feed ad; loadFeedAd destroys the previous one before storing a new one here.
     */
    public NativeAd nativeAd;


    /**
     * 插屏广告加载
     */
    public void loadInterstitialAd(Context context,String adId,InterstitialCallback callback) {
        // An empty or null id ends the call without invoking any callback.
        if(TextUtils.isEmpty(adId)){
            return;
        }
        InterstitialAd.load(context,
                adId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        ALog.d(TAG,"loadInterstitialAd "+loadAdError.getMessage());
                        // Clears any earlier ad, so showInterstitialAd does nothing until a new
                        // load succeeds.
                        interstitialAd = null;
                        // The caller hears about every failure, including ones that are followed
                        // by a retry.
                        if(callback != null){
                            callback.onAdFailedToLoad(loadAdError);
                        }
                        // Trace: failures 1, 2 and 3 each start a new load with the same
                        // arguments; the 4th sets the count back to 0 and stops, so a series runs
                        // at most four attempts.
                        interstitialLoadFailCount++;
                        if(interstitialLoadFailCount<=3){
                            loadInterstitialAd(context, adId,callback);
                        }else{
                            interstitialLoadFailCount = 0;
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The parameter shadows the field, hence the qualified name to store the
                        // ad on the helper.
                        AdLoaderHelper.this.interstitialAd = interstitialAd;
                        if(callback != null){
                            callback.onAdLoaded(interstitialAd);
                        }

                        ALog.d(TAG,"loadInterstitialAd onAdLoaded");
                        interstitialLoadFailCount = 0;
                    }
                });

    }


    /**
     * Shows the stored interstitial, if any, with a callback that relays events to listener and
     * clears interstitialAd once the ad is displayed.
     */
    public void showInterstitialAd(InterstitialShowListener listener,Activity activity) {
        if(interstitialAd == null){
        }else{
            interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this,listener));
            interstitialAd.show(activity);
        }
    }
    public InterstitialAd interstitialAd;



    public interface InterstitialShowListener{
        void onShown();
        void onShowFailed(AdError adError);
        void onDismissed();
        void onAdClicked();
    }


    /**
     * 信息流广告加载
     */
    public void loadFeedAd(final Activity activity, final String adId, final FeedAdCallback callback) {
        if (TextUtils.isEmpty(adId) ) {
            ALog.d(TAG,"loadFeed adid null");
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(activity,adId);
        AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                ALog.d(TAG,"onNativeAdLoaded");
                // A late result for a closing or destroyed screen is destroyed at once and is
                // never stored or reported.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    // 如果Activity已被销毁，则销毁广告并释放资源
                    nativeAd.destroy();
                    return;
                }

                // Only one native ad is kept: the previous one is destroyed to release its
                // resources before it is replaced.
                if (AdLoaderHelper.this.nativeAd != null) {
                    AdLoaderHelper.this.nativeAd.destroy();
                    AdLoaderHelper.this.nativeAd = null;
                }
                AdLoaderHelper.this.nativeAd = nativeAd;
                if(callback != null){
                    callback.onNativeAdLoaded(nativeAd);
                }
                feedLoadFailCount = 0;
            }
        }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {
                        ALog.d(TAG,"loadFeed onAdClosed");
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        ALog.d(TAG,"loadFeedFailed adid="+adId
                                +" code="+adError.getCode()+"; message="+adError.getMessage());
                        super.onAdFailedToLoad(adError);
                        if (callback != null) {
                            callback.onAdFailedToLoad(adError);
                        }
                        // Same retry rule as interstitials: up to three reloads, then the counter
                        // resets to 0.
                        feedLoadFailCount++;
                        if (feedLoadFailCount <= 3) {
                            loadFeedAd(activity, adId,callback);
                        } else {
                            feedLoadFailCount = 0;
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        ALog.d(TAG,"loadFeed onAdClicked");
                        super.onAdClicked();
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        ALog.d(TAG,"loadFeed onAdImpression");
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        // This AdListener notice carries no ad; the NativeAd itself reaches the
                        // caller through onNativeAdLoaded.
                        ALog.d(TAG,"loadFeed onAdLoaded");
                        super.onAdLoaded();
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        ALog.d(TAG," loadFeed onAdOpened");
                        super.onAdOpened();
                    }
                }
        ).withNativeAdOptions(
                new NativeAdOptions.Builder().setMediaAspectRatio(3).build()
        )
                .build();

        // Empty extras bundle for the Facebook mediation adapter; the request adds no custom keys
        // for it.
        Bundle bundle = new Bundle();
        adLoader.loadAd(new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class,bundle)
                .build());
    }


    /**
     * 负责激励 加载
     */
    public final void cacheRewardedAd(Context context,String adId) {
        // Three guards run in order: an empty id, the stored switch "dz.admob.switch" set to 0 (it
        // counts as 1 when unset), and an ad that is already cached.
        if(TextUtils.isEmpty(adId)){
            ALog.d(TAG,"loadAdCache adId空/缓存开关 已关闭");
            return;
        }
        if(PrefsHelper.getInt("dz.admob.switch",1) == 0){
            ALog.d(TAG,"loadAdCache adId空/缓存开关 已关闭");
            return;
        }
        if (rewardedAd != null) {
            ALog.d(TAG,"loadAdCache 有缓存可加载 不再缓存");
            return;
        }
        ALog.d(TAG,"loadAdCache 开始缓存视频");

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Unlike the other formats, this counter is not reset when retries run out, so
                // after four straight failures later calls get no retry until a load succeeds.
                rewardedLoadFailCount++;
                rewardedAd = null;
                logAd(AdLoaderHelper.this,"onAdFailedToLoad="+loadAdError.toString());
                logAd(AdLoaderHelper.this,"loadFailCount="+rewardedLoadFailCount);
                if(rewardedLoadFailCount <= 3){
                    // The error code and message are recorded only when response info exists;
                    // otherwise the failure event has null desc and adapter values.
                    ResponseInfo responseInfo = loadAdError.getResponseInfo();
                    String adapterName = null;
                    String msg = null;
                    if(responseInfo != null){
                        adapterName = responseInfo.getMediationAdapterClassName();
                        msg = loadAdError.getCode()+";"+loadAdError.getMessage();
                    }
                    logCacheEvent("3",adId,true,msg,adapterName);
                    // The retry passes the guards again unless the switch was turned off, since
                    // rewardedAd was just cleared, and it logs a fresh step "1" event.
                    cacheRewardedAd(context,adId);
                }

            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                rewardedAd = ad;
                rewardedLoadFailCount = 0;
                logAd(AdLoaderHelper.this,"onAdLoaded 视频已缓存 "+ad.getResponseInfo().getMediationAdapterClassName());
                logCacheEvent("2",ad.getAdUnitId(),true,null,ad.getResponseInfo().getMediationAdapterClassName());
            }
        };

        Bundle bundle = new Bundle();
        // Step "1" is logged before the request is sent; step "2" or "3" follows from the load
        // callback.
        logCacheEvent("1",adId,true,null,null);
        RewardedAd.load(context,adId,
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(FacebookAdapter.class,bundle)
                        .build(),adLoadCallback);

    }

    /**
     * Builds the cache event as a map and only writes it to the log; null desc or adapter values
     * stay as null entries, which HashMap allows.
     */
    public final void logCacheEvent(String adStep,String adId,boolean cacheSwitch,String desc,String adapterName){
        HashMap<String,String> eventMap = new HashMap<>();
        eventMap.put("ad_step",adStep);//"1"开始缓存 "2"缓存成功 "3" 缓存失败
        eventMap.put("adid",adId);//广告id
        eventMap.put("desc", desc);//失败时为 错误码;错误信息
        eventMap.put("adapter_name",adapterName);//广告adapter_name
        eventMap.put("cache_switch",cacheSwitch?"1":"0");//是否开了缓存 0/1
        ALog.d(TAG,"loadEventLog " +eventMap.toString());

    }

    /**
     * The helper argument is not read; every message goes to ALog under TAG.
     */
    public static void logAd(AdLoaderHelper helper, String message) {
        ALog.d(TAG, message);
    }
}
