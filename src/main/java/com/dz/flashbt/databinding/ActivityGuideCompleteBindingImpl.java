/*
 * Looks up eleven view ids under the root and stores them with the root in a twelve-slot array.
 * All twelve slots, cast to their types, go to ActivityGuideCompleteBinding, which keeps five of
 * them. Construction then clears rootLayout's tag, registers the binding on the root and calls
 * invalidateAll. The synchronized dirtyFlags field is the only state shared by invalidateAll,
 * hasPendingBindings and executeBindings, and a rebind just resets it to zero.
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

public class ActivityGuideCompleteBindingImpl extends ActivityGuideCompleteBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding indexes
    static {
        // The table covers slots 1 to 11. Slot 0 has no entry and becomes rootLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131230998, 1);
        sViewsWithIds.put(2131230996, 2);
        sViewsWithIds.put(2131230828, 3);
        sViewsWithIds.put(2131230946, 4);
        sViewsWithIds.put(2131230945, 5);
        sViewsWithIds.put(2131230992, 6);
        sViewsWithIds.put(2131230991, 7);
        sViewsWithIds.put(2131230987, 8);
        sViewsWithIds.put(2131230995, 9);
        sViewsWithIds.put(2131230986, 10);
        sViewsWithIds.put(2131230979, 11);
    }

    public long dirtyFlags = -1;

    public ActivityGuideCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 = 11 mapped ids plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12,
                null, sViewsWithIds));
    }

    private ActivityGuideCompleteBindingImpl(DataBindingComponent bindingComponent, View root,
                                             Object[] bindings) {
        // Slots are passed in the parent's parameter order, so the indexes jump: 3, 5, 4, 11, 10,
        // 8, 7, 6, 9, 2, 1, 0. Slot 11 goes to cpuLevel and slot 10 to actionText, and the parent
        // keeps neither.
        super(bindingComponent, root, 0
                , (LottieAnimationView) bindings[3]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[4]
                , (TextView) bindings[11]
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        // rootLayout is bindings[0], so its tag is cleared before setRootTag registers this
        // binding on the root view.
        rootLayout.setTag(null);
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
            // After the reset, hasPendingBindings is false until the next invalidateAll.
            dirtyFlags = 0;
        }
    }
}
