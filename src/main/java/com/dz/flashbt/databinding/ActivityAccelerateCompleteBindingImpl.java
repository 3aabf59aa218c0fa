/*
 * Binding for a layout whose views are resolved in one mapBindings pass: nineteen id-bearing views
 * plus the root. They are passed by position to ActivityAccelerateCompleteBinding and include a
 * com.dz.ad.AdmobFlowView, a FrameLayout, two ProgressBars and several ConstraintLayouts. It has
 * no variables or observed fields, so its only state is mDirtyFlags, which invalidateAll sets and
 * executeBindings clears.
 */
package com.dz.flashbt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.R;

public class ActivityAccelerateCompleteBindingImpl extends ActivityAccelerateCompleteBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131231250, 1);
    sViewsWithIds.put(2131230818, 2);
    sViewsWithIds.put(2131230852, 3);
    sViewsWithIds.put(2131230914, 4);
    sViewsWithIds.put(2131230950, 5);
    // Slot 6 uses the material library's R.id.image, so the view carrying that id in this layout
    // is the one picked up.
    sViewsWithIds.put(R.id.image, 6);
    sViewsWithIds.put(2131230983, 7);
    sViewsWithIds.put(2131230975, 8);
    sViewsWithIds.put(2131230788, 9);
    sViewsWithIds.put(2131230787, 10);
    sViewsWithIds.put(2131230944, 11);
    sViewsWithIds.put(2131230954, 12);
    sViewsWithIds.put(2131230958, 13);
    sViewsWithIds.put(2131230957, 14);
    sViewsWithIds.put(2131230973, 15);
    sViewsWithIds.put(2131230948, 16);
    sViewsWithIds.put(2131230959, 17);
    sViewsWithIds.put(2131230963, 18);
    sViewsWithIds.put(2131230974, 19);
  }

  public ActivityAccelerateCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twenty slots: slot 0 is the root, and slots 1 to 19 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }

  private ActivityAccelerateCompleteBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments go by position, not by slot number: bindings[10] is the first argument, cast to
    // AdmobFlowView, and bindings[0], the root, is second to last. Reordering either list, or a
    // layout view of another type, breaks a cast or swaps fields.
    super(bindingComponent, root, 0
        , (com.dz.ad.AdmobFlowView) bindings[10]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ProgressBar) bindings[15]
        , (android.widget.ProgressBar) bindings[19]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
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
        // Any nonzero value marks pending work; hasPendingBindings reads the same field under the
        // same lock.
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
      // Returns true for every id without storing the value.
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
