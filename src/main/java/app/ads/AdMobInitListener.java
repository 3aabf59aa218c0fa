/*
 * Listens for the end of Mobile Ads SDK initialisation. It then marks the owning AdLoaderHelper as
 * initialized and starts caching a rewarded ad with the stored context and ad id.
 */
package app.ads;

import android.content.Context;

import com.dz.common.log.ALog;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    public final Context context;
    public final String adId;
    public final AdLoaderHelper owner;

    public AdMobInitListener(AdLoaderHelper owner, Context context, String adId) {
        this.owner = owner;
        this.context = context;
        this.adId = adId;
    }


    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        ALog.d(AdLoaderHelper.TAG, "onInitializationComplete:");
        owner.initialized = true;
        owner.cacheRewardedAd(context, adId);

    }
}
