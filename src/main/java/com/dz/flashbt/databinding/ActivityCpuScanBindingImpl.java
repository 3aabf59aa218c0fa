/*
 * Builds the CPU scan binding by mapping fourteen view ids to slots 1 to 14 of a fifteen-slot
 * array. Each slot is cast to its widget type and passed to ActivityCpuScanBinding. The two
 * constructors run in sequence: the public one creates the array, and the private one uses it,
 * clears footerLayout's tag, registers the binding on the root and marks it dirty. A single
 * dirtyFlags field, read and written under this object's lock, records whether a rebind is
 * pending. executeBindings clears it and touches no view.
 */
package com.dz.flashbt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class ActivityCpuScanBindingImpl extends ActivityCpuScanBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding indexes
    static {
        // For example, the id mapped to 13 lands in slot 13, which the constructor passes as
        // topAnimation. The id mapped to 8 feeds statusText, which the parent accepts but does not
        // keep.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131231250, 1);
        sViewsWithIds.put(2131230818, 2);
        sViewsWithIds.put(2131230852, 3);
        sViewsWithIds.put(2131230914, 4);
        sViewsWithIds.put(2131230828, 5);
        sViewsWithIds.put(2131230951, 6);
        sViewsWithIds.put(2131230868, 7);
        sViewsWithIds.put(2131230984, 8);
        sViewsWithIds.put(2131230999, 9);
        sViewsWithIds.put(2131230947, 10);
        sViewsWithIds.put(2131230864, 11);
        sViewsWithIds.put(2131231002, 12);
        sViewsWithIds.put(2131230858, 13);
        sViewsWithIds.put(2131230997, 14);
    }

    /**
     * -1 sets every bit, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    public long dirtyFlags = -1;

    public ActivityCpuScanBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        // 15 slots: 14 come from the id table above, and slot 0 has no table entry.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15,
                null, sViewsWithIds));
    }

    private ActivityCpuScanBindingImpl(DataBindingComponent bindingComponent,
                                       View root,
                                       Object[] bindings) {
        // Arguments follow the parent's parameter order. bindings[0], the root, lands in
        // footerLayout, and bindings[1] in topLayout.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2], (LottieAnimationView) bindings[5]
                , (TextView) bindings[3]
                , (LottieAnimationView) bindings[13]
                , (LottieAnimationView) bindings[11]
                , (LottieAnimationView) bindings[7]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[10]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[14]
                , (TextView) bindings[9], (View) bindings[12]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[1]
        );
        // footerLayout holds bindings[0] here, so this clears the tag on the slot-0 view before
        // setRootTag ties the binding to the root.
        footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // The flag is already 1 when the rebind is requested, so a pass that runs at once finds
        // pending work.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This binding keeps no variables: nothing is stored, and the method returns true whatever
        // the id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passed 0 local fields, so there is nothing to observe and no change
        // requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
