/*
 * Holds typed references to the views of a CPU scan screen, so callers can reach them without
 * lookups. A subclass constructor supplies every view. This constructor passes the binding
 * component, root and local field count up to ViewDataBinding, then copies views into final
 * fields. The fields are final and set only here, so they never change for the life of the
 * binding.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Only eleven of the views passed in become fields. backBtn, barTitleText, barRightText and statusText
 * are accepted but not stored.
 */
public abstract class ActivityCpuScanBinding extends ViewDataBinding {


    @NonNull
    public final LottieAnimationView bottomAnimation;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final LottieAnimationView middleAnimation;

    @NonNull
    public final ConstraintLayout resultLayout;

    @NonNull
    public final LottieAnimationView sideAnimation;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LottieAnimationView topAnimation;

    @NonNull
    public final ConstraintLayout topLayout;

    /**
     * The subclass call fixes the parameter order. Dropping or reordering a parameter here shifts
     * which mapped slot each field receives. For example, topAnimation is the fourth view
     * parameter and takes whatever the subclass passes fourth, which is slot 13 in
     * ActivityCpuScanBindingImpl.
     */
    public ActivityCpuScanBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backBtn,
                                  LottieAnimationView bottomAnimation, TextView barTitleText,
                                  LottieAnimationView topAnimation, LottieAnimationView middleAnimation,
                                  LottieAnimationView sideAnimation, TextView barRightText,
                                  ConstraintLayout contentLayout, ConstraintLayout resultLayout, TextView statusText,
                                  TextView titleText, TextView subtitleText, View dividerView,
                                  ConstraintLayout footerLayout, ConstraintLayout topLayout) {
        // Java requires the super call first. The final fields are assigned after it returns, each
        // exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomAnimation = bottomAnimation;
        this.topAnimation = topAnimation;
        this.middleAnimation = middleAnimation;
        this.sideAnimation = sideAnimation;
        this.contentLayout = contentLayout;
        this.resultLayout = resultLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.footerLayout = footerLayout;
        this.topLayout = topLayout;
    }
}
