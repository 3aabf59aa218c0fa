/*
 * Shared static holder for the application context and four ad unit ids. BootObserver fills the
 * ids from the boot answer, and an empty id means no unit yet.
 */
package app.placement;

import android.app.Application;

/**
 * The application context and the ad unit ids, one per ad_position. The ids stay empty until the
 * boot report hands them over.
 */
public class AdPlacement {
    public static Application context;

    /** 11: app open ad. */
    public static String splashAdId = "";
    /** 12: native ad of the main screen. */
    public static String secondFeedAdId = "";
    /** 13: native ad of the result screens. */
    public static String feedAdId = "";
    /** 14: interstitial ad. */
    public static String interstitialPlacement = "";
}
