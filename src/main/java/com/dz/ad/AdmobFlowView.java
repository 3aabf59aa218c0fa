/*
 * Minimal native ad view: the constructor adds one TextView, and populateNativeAd fills it with
 * the ad's headline.
 */
package com.dz.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Native ad template view: shows the loaded native ad's headline.
 */
public class AdmobFlowView extends FrameLayout {
    private final TextView headlineView;

    public AdmobFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        addView(headlineView);
    }

    public void populateNativeAd(NativeAd nativeAd) {
        // Only the headline is shown, and each call replaces the earlier text.
        headlineView.setText(nativeAd.getHeadline());
    }
}
