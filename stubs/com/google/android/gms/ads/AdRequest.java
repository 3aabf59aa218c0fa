// Stand-in for the Google Mobile Ads SDK (not served here): no real ad serving.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdRequest {
    final Class<? extends MediationExtrasReceiver> adapter;

    AdRequest(Class<? extends MediationExtrasReceiver> adapter) {
        this.adapter = adapter;
    }

    public static class Builder {
        private Class<? extends MediationExtrasReceiver> adapter;

        /**
         * The extras Bundle is ignored; only the adapter class from the last call is kept.
         */
        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle extras) {
            adapter = adapterClass;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adapter);
        }
    }
}
