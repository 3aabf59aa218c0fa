// Stand-in for the Google Mobile Ads SDK (not served here): no real ad serving.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapterClassName;

    /** The response to request: it names the mediation adapter the request gave extras for, if any. */
    public ResponseInfo(AdRequest request) {
        adapterClassName = request.adapter == null ? null : request.adapter.getName();
    }

    /**
     * Gives the adapter named in the request, not one that served an ad.
     */
    public String getMediationAdapterClassName() {
        return adapterClassName;
    }
}
