/*
 * Binding base holding ten views of its layout as final fields: four Lottie animations, four
 * ConstraintLayouts, a title TextView and a separator View. Subclasses build it in one constructor
 * call. Because the fields are final, each keeps the view passed at construction for the binding's
 * whole life.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ActivityBatteryScanBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView firstAnimation;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final LottieAnimationView fourthAnimation;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final LottieAnimationView secondAnimation;

  /**
   * Typed as plain View, so any view type in that position is accepted.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LottieAnimationView thirdAnimation;

  @NonNull
  public final ConstraintLayout thirdLayout;

  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Thirteen views arrive and ten are kept as fields. The impl must pass them in exactly this
   * order, or a field gets the wrong view.
   */
  public ActivityBatteryScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LottieAnimationView firstAnimation, TextView barTitleText,
      LottieAnimationView secondAnimation, LottieAnimationView thirdAnimation,
      LottieAnimationView fourthAnimation, TextView barRightText,
      ConstraintLayout firstLayout, ConstraintLayout secondLayout, TextView titleText,
      View separatorView, ConstraintLayout thirdLayout, ConstraintLayout containerLayout) {
    // backButton, barTitleText and barRightText are the three inputs not stored, so no field gives
    // access to them.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstAnimation = firstAnimation;
    this.secondAnimation = secondAnimation;
    this.thirdAnimation = thirdAnimation;
    this.fourthAnimation = fourthAnimation;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.titleText = titleText;
    this.separatorView = separatorView;
    this.thirdLayout = thirdLayout;
    this.containerLayout = containerLayout;
  }
}
