/*
 * Consumes AdResult events from an RxJava stream: on code 100001 it reports a splash "ad_request"
 * and has the application's AppOpenManager load the splash ad for the authorization activity, with
 * an AppOpenListener wrapping this listener as callback.
 */
package app.listeners;

import com.dz.ad.AppOpenManager;
import com.dz.flashbt.AppContext;
import com.dz.flashbt.ui.AuthorizationActivity;
import io.reactivex.functions.Consumer;
import app.common.AppUtils;
import app.placement.AdPlacement;
import bus.AdResult;

public class AuthorizationResultListener implements Consumer {

    public final AuthorizationActivity activity;

    public AuthorizationResultListener(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object event) throws Exception {
        if (((AdResult) event).code == 100001) {
            AppContext ctx=(AppContext)activity.getApplication();
            AppOpenManager appOpenManager = ctx.appOpenManager;
            // With no manager on the application or a finishing activity, nothing is loaded and no
            // request is reported.
            if (appOpenManager != null && !activity.isFinishing()) {
                AppUtils.reportSplashAd("ad_request", 0, null);
                appOpenManager.loadAd(activity, AdPlacement.splashAdId, new AppOpenListener(this));
            }
        }
    }
}
