// Stand-in for the Google Mobile Ads SDK (not served here): no real ad serving.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
