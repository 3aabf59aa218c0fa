/*
 * Binds the views of a battery scan screen. The constructor looks up twelve view ids under the
 * root, stores the views in a thirteen-slot array and hands each slot, cast to its widget type, to
 * the parent constructor. The public constructor builds the array with mapBindings, and the
 * private one uses it: it clears a layout's tag, ties the binding to the root and marks everything
 * dirty. The only mutable state is dirtyFlags, guarded by the object's own lock. invalidateAll
 * sets it, hasPendingBindings reads it, and executeBindings clears it without writing to any view.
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

public class ActivityBatteryScanBindingImpl extends ActivityBatteryScanBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding indexes
    static {
        // Keys are view ids and values are slots in the bindings array. For example, the id mapped
        // to 2 becomes the first view argument below, cast to ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131231250, 1);
        sViewsWithIds.put(2131230818, 2);
        sViewsWithIds.put(2131230852, 3);
        sViewsWithIds.put(2131230914, 4);
        sViewsWithIds.put(2131230828, 5);
        sViewsWithIds.put(2131230951, 6);
        sViewsWithIds.put(2131230868, 7);
        sViewsWithIds.put(2131230947, 8);
        sViewsWithIds.put(2131230864, 9);
        sViewsWithIds.put(2131231002, 10);
        sViewsWithIds.put(2131230858, 11);
        sViewsWithIds.put(2131230997, 12);
    }

    /**
     * -1 sets every bit, so the binding reads as pending even before the constructor's
     * invalidateAll narrows the value to 1.
     */
    public long dirtyFlags = -1;

    public ActivityBatteryScanBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // Thirteen slots: the twelve ids above fill slots 1 to 12, and slot 0 has no table entry
        // and is cast to ConstraintLayout below. The null argument means no included layouts are
        // mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13,
                null, sViewsWithIds));
    }

    private ActivityBatteryScanBindingImpl(DataBindingComponent bindingComponent,
                                           View root,
                                           Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. Slot 11 comes fourth and
        // slot 0 comes second to last.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (LottieAnimationView) bindings[5]
                , (TextView) bindings[3]
                , (LottieAnimationView) bindings[11]
                , (LottieAnimationView) bindings[9]
                , (LottieAnimationView) bindings[7]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[8]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[12], (View) bindings[10]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[1]
        );
        containerLayout.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, so the flag is set and a rebind requested only after every view
        // field has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a rebind does here. hasPendingBindings turns false after
            // the first pass and stays false until invalidateAll runs again.
            dirtyFlags = 0;
        }
    }
}
