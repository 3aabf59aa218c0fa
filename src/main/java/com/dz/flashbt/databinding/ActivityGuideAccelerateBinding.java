/*
 * Holds final references to four views of a guide screen: two animations, a title text and a
 * layout. All are set once in the constructor after the ViewDataBinding super call.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Keeps four of the six views as fields. buttonText and headerText are accepted but not stored.
 */
public abstract class ActivityGuideAccelerateBinding extends ViewDataBinding {


    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LottieAnimationView progressAnimation;

    /**
     * The subclass fills these from a six-slot array: slot 2 becomes animationView, slot 5
     * titleText, slot 0 contentLayout and slot 3 progressAnimation. Swapping two same-typed
     * parameters here would silently swap which views the fields hold.
     */
    public ActivityGuideAccelerateBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          LottieAnimationView animationView, TextView titleText,
                                          TextView buttonText, TextView headerText,
                                          ConstraintLayout contentLayout, LottieAnimationView progressAnimation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.progressAnimation = progressAnimation;
    }
}
