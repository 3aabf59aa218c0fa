/*
 * Keeps five of the twelve views it receives as final fields: an animation, three text views and
 * the root layout. The other seven parameters are accepted only to match the subclass call and are
 * then dropped.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ActivityGuideCompleteBinding extends ViewDataBinding {


    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView buttonText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order must match ActivityGuideCompleteBindingImpl's argument list. titleText is
     * the sixth view and receives slot 8, messageText is the seventh with slot 7, and buttonText
     * is the ninth with slot 9.
     */
    public ActivityGuideCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        LottieAnimationView animationView, ConstraintLayout textLayout,
                                        ConstraintLayout headerLayout, TextView cpuLevel, TextView actionText,
                                        TextView titleText, TextView messageText, TextView progressText,
                                        TextView buttonText, TextView hintText, TextView headerText,
                                        ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.buttonText = buttonText;
        this.rootLayout = rootLayout;
    }
}
