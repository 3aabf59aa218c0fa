/*
 * Data binding base for the clean result layout. It keeps final references to the ad views, the
 * back button, the battery and CPU buttons with their icons and progress bars, and the root
 * layout. A generated impl passes every view to the constructor in a fixed order.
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
 * Holds view references for the clean result layout. The impl fills them from its bindings array.
 */
public abstract class ActivityAccelerateCompleteBinding extends ViewDataBinding {
  /**
   * The native ad template view; populateNativeAd sets its headline.
   */
  @NonNull public final AdmobFlowView nativeAdView;
  @NonNull public final FrameLayout adContainer;
  @NonNull public final ImageView backButton;
  @NonNull public final ConstraintLayout batteryButton;
  @NonNull public final ConstraintLayout cpuButton;
  @NonNull public final ImageView firstIcon;
  @NonNull public final ImageView secondIcon;
  @NonNull public final ProgressBar firstProgressBar;
  @NonNull public final ProgressBar secondProgressBar;
  @NonNull public final ConstraintLayout rootLayout;

  /**
   * Parameters must match the casts in ActivityAccelerateCompleteBindingImpl position by position.
   */
  public ActivityAccelerateCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdmobFlowView nativeAdView, FrameLayout adContainer, ImageView backButton, TextView barTitleText,
      TextView barRightText, ConstraintLayout batteryButton, ConstraintLayout cpuButton,
      ConstraintLayout resultLayout, ImageView batteryIcon, ImageView firstIcon, ImageView batteryArrow,
      ImageView cpuIcon, ImageView secondIcon, ProgressBar firstProgressBar,
      ProgressBar secondProgressBar, TextView detailText, TextView titleText, ImageView image,
      ConstraintLayout rootLayout, ConstraintLayout topLayout) {
    // Hands the binding component, root view and local field count to ViewDataBinding before any
    // view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    // Only ten of the twenty views are kept. barTitleText, barRightText, resultLayout,
    // batteryIcon, batteryArrow, cpuIcon, detailText, titleText, image and topLayout are accepted
    // in their positions but not stored.
    this.nativeAdView = nativeAdView;
    this.adContainer = adContainer;
    this.backButton = backButton;
    this.batteryButton = batteryButton;
    this.cpuButton = cpuButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstProgressBar = firstProgressBar;
    this.secondProgressBar = secondProgressBar;
    this.rootLayout = rootLayout;
  }
}
