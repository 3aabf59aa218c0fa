/*
 * Data binding base for the CPU result layout. Final fields hold the ad view and its container,
 * the back button, and the battery and accelerate buttons with their two icons. They also hold the
 * progress bar, the summary text and the root and top layouts. A generated impl passes every view
 * to the constructor in a fixed order.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dz.ad.AdmobFlowView;

/**
 * Holds view references for the CPU result layout. The impl fills them from its bindings array.
 */
public abstract class ActivityCpuCompleteBinding extends ViewDataBinding {
    /**
     * populateNativeAd on this view shows the ad's headline.
     */
    @NonNull public final AdmobFlowView adView;
    @NonNull public final FrameLayout adContainer;
    @NonNull public final ImageView backButton;
    @NonNull public final ConstraintLayout batteryButton;
    @NonNull public final ConstraintLayout accelerateButton;
    @NonNull public final ImageView iconBottom;
    @NonNull public final ImageView iconTop;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView summaryText;
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ConstraintLayout topLayout;

    /**
     * Parameters must match the casts in ActivityCpuCompleteBindingImpl position by position.
     */
    public ActivityCpuCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      AdmobFlowView adView, FrameLayout adContainer, ImageView backButton,
                                      TextView barTitleText, TextView barRightText, ConstraintLayout batteryButton,
                                      ConstraintLayout accelerateButton, ConstraintLayout resultLayout,
                                      ImageView batteryIcon, ImageView iconBottom, ImageView batteryArrow,
                                      ImageView boostIcon, ImageView iconTop, ProgressBar progressBar,
                                      TextView titleText, TextView summaryText, ImageView image,
                                      ConstraintLayout rootLayout, ConstraintLayout topLayout) {
        // Hands the binding component, root view and local field count to ViewDataBinding before
        // any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        // Eleven of the nineteen views are kept. barTitleText, barRightText, resultLayout,
        // batteryIcon, batteryArrow, boostIcon, titleText and image are accepted in their
        // positions but not stored. Here titleText comes before summaryText, unlike the battery
        // binding's order.
        this.adView = adView;
        this.adContainer = adContainer;
        this.backButton = backButton;
        this.batteryButton = batteryButton;
        this.accelerateButton = accelerateButton;
        this.iconBottom = iconBottom;
        this.iconTop = iconTop;
        this.progressBar = progressBar;
        this.summaryText = summaryText;
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
    }
}
