/*
 * Binding base whose constructor accepts a tryAgain TextView but keeps no view fields of its own.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityAuthorizationBinding extends ViewDataBinding {
  public ActivityAuthorizationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tryAgain) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
