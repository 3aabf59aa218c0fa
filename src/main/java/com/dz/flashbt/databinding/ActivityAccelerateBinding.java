/*
 * Binding base that holds nine views of its layout as final fields: four Lottie animations, two
 * icons, two texts and the root ConstraintLayout. ActivityAccelerateBindingImpl supplies all of
 * these views in a single constructor call.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ActivityAccelerateBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView firstAnimation;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final LottieAnimationView fourthAnimation;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LottieAnimationView secondAnimation;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LottieAnimationView thirdAnimation;

  /**
   * Takes twelve views by position and keeps nine; animationView, barTitleText and barRightText
   * are accepted but not stored. The caller's argument order must match this list exactly, or a
   * field gets the wrong view.
   */
  public ActivityAccelerateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, ImageView firstIcon, LottieAnimationView animationView,
      TextView barTitleText, LottieAnimationView firstAnimation, TextView barRightText,
      ImageView secondIcon, LottieAnimationView fourthAnimation, ConstraintLayout rootLayout,
      LottieAnimationView secondAnimation, TextView secondText, LottieAnimationView thirdAnimation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.firstIcon = firstIcon;
    this.firstAnimation = firstAnimation;
    this.secondIcon = secondIcon;
    this.fourthAnimation = fourthAnimation;
    this.rootLayout = rootLayout;
    this.secondAnimation = secondAnimation;
    this.secondText = secondText;
    this.thirdAnimation = thirdAnimation;
  }
}
