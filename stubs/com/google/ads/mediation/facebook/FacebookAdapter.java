// Stand-in for the Facebook mediation adapter of the Google Mobile Ads SDK (not served here): no real ad serving.
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Empty here, unlike the real adapter, which serves ads through mediation.
 */
public class FacebookAdapter implements MediationExtrasReceiver {
}
