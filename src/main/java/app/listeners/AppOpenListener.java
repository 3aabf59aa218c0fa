/*
 * Carries the AuthorizationResultListener that started an app-open ad load, and is passed to
 * AppOpenManager.loadAd as that load's callback.
 */
package app.listeners;

import com.dz.ad.AppOpenManager;

/**
 * app open ad call back
 */
public class AppOpenListener implements AppOpenManager.AppOpenCallback {

    public final AuthorizationResultListener authorization;

    public AppOpenListener(AuthorizationResultListener authorization) {
        this.authorization = authorization;
    }

}
