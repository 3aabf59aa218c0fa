/*
 * Data binding base for the battery result layout. Final fields hold the ad template view and its
 * container, the back button, and the CPU scan and accelerate buttons with their tips. They also
 * hold the score progress bar, the result text and the two outer layouts. A generated impl passes
 * every view to the constructor in a fixed order.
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
 * Holds view references for the battery result layout. The impl fills them from its bindings array.
 */
public abstract class ActivityBatteryCompleteBinding extends ViewDataBinding {
  /**
   * populateNativeAd on this view shows the ad's headline.
   */
  @NonNull public final AdmobFlowView adTemplateView;
  @NonNull public final FrameLayout adContainer;
  @NonNull public final ImageView backButton;
  @NonNull public final ConstraintLayout cpuScanButton;
  @NonNull public final ConstraintLayout accelerateButton;
  @NonNull public final ImageView batteryTip;
  @NonNull public final ImageView memoryTip;
  @NonNull public final ProgressBar scoreProgress;
  @NonNull public final TextView resultText;
  @NonNull public final ConstraintLayout rootLayout;
  @NonNull public final ConstraintLayout containerLayout;

  /**
   * Parameters must match the casts in ActivityBatteryCompleteBindingImpl position by position.
   */
  public ActivityBatteryCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdmobFlowView adTemplateView, FrameLayout adContainer, ImageView backButton, TextView barTitleText,
      TextView barRightText, ConstraintLayout cpuScanButton, ConstraintLayout accelerateButton,
      ConstraintLayout resultLayout, ImageView cpuIcon, ImageView batteryTip, ImageView boostIcon,
      ImageView memoryTip, ProgressBar scoreProgress, TextView resultText, TextView titleText,
      ImageView image, ConstraintLayout rootLayout, ConstraintLayout containerLayout) {
    // Hands the binding component, root view and local field count to ViewDataBinding before any
    // view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    // Eleven of the eighteen views are kept. barTitleText, barRightText, resultLayout, cpuIcon,
    // boostIcon, titleText and image are accepted in their positions but not stored.
    this.adTemplateView = adTemplateView;
    this.adContainer = adContainer;
    this.backButton = backButton;
    this.cpuScanButton = cpuScanButton;
    this.accelerateButton = accelerateButton;
    this.batteryTip = batteryTip;
    this.memoryTip = memoryTip;
    this.scoreProgress = scoreProgress;
    this.resultText = resultText;
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
  }
}
