/*
 * Concrete binding that finds its views by id in one pass and has no variables or observed fields.
 * sViewsWithIds gives each view id a slot, and mapBindings fills a twelve-slot array with the root
 * at slot 0. The private constructor then hands the slots to ActivityAccelerateBinding by
 * position. mDirtyFlags is the only state: it is set on invalidate and cleared when
 * executeBindings runs.
 */
package com.dz.flashbt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityAccelerateBindingImpl extends ActivityAccelerateBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts with all bits set, so a binding is pending until the first executeBindings.
   */
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131230818, 1);
    sViewsWithIds.put(2131230852, 2);
    sViewsWithIds.put(2131230914, 3);
    sViewsWithIds.put(2131230828, 4);
    sViewsWithIds.put(2131231153, 5);
    sViewsWithIds.put(2131231258, 6);
    sViewsWithIds.put(2131231108, 7);
    sViewsWithIds.put(2131230858, 8);
    sViewsWithIds.put(2131231154, 9);
    sViewsWithIds.put(2131230809, 10);
    sViewsWithIds.put(2131231008, 11);
  }

  public ActivityAccelerateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twelve slots: the root plus the eleven ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private ActivityAccelerateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order here differs from field order; e.g. bindings[10] becomes firstText and
    // bindings[1] becomes firstIcon. Each cast throws ClassCastException if the layout holds a
    // different view type in that slot.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[1]
        , (com.airbnb.lottie.LottieAnimationView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (com.airbnb.lottie.LottieAnimationView) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[11]
        , (com.airbnb.lottie.LottieAnimationView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.airbnb.lottie.LottieAnimationView) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (com.airbnb.lottie.LottieAnimationView) bindings[6]
        );
    // Clears the root layout's tag. setRootTag then links this binding to the root view, and
    // invalidateAll schedules the first pass.
    this.rootLayout.setTag(null);
setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Reports success for any id and stores nothing, so a view model set through
      // BaseActivity.onCreate is not kept here.
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
