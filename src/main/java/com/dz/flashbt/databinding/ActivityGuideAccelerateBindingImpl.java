/*
 * Maps five view ids under the root into a six-slot array, casts each slot and hands the views to
 * ActivityGuideAccelerateBinding. It then tags the root with this binding and marks it dirty.
 * dirtyFlags, guarded by this object's lock, is the only mutable state. invalidateAll sets it to
 * 1, hasPendingBindings tests it for nonzero, and executeBindings resets it to 0 without writing
 * to any view.
 */
package com.dz.flashbt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class ActivityGuideAccelerateBindingImpl extends ActivityGuideAccelerateBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding indexes
    static {
        // Each key is a view id and each value its slot. The id mapped to 5 becomes titleText, and
        // the id mapped to 1 becomes headerText, which the parent does not keep.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131230998, 1);
        sViewsWithIds.put(2131230828, 2);
        sViewsWithIds.put(2131231153, 3);
        sViewsWithIds.put(2131230995, 4);
        sViewsWithIds.put(2131230986, 5);
    }

    public long dirtyFlags = -1;

    public ActivityGuideAccelerateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: five from the table plus slot 0, which is cast below to the ConstraintLayout
        // stored as contentLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                null, sViewsWithIds));
    }

    private ActivityGuideAccelerateBindingImpl(DataBindingComponent bindingComponent, View root,
                                               Object[] bindings) {
        super(bindingComponent, root, 0
                , (LottieAnimationView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (LottieAnimationView) bindings[3]);
        // contentLayout is bindings[0], so this clears the tag on the slot-0 view before
        // setRootTag registers the binding on the root.
        contentLayout.setTag(null);
        setRootTag(root);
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
            dirtyFlags = 0;
        }
    }
}
