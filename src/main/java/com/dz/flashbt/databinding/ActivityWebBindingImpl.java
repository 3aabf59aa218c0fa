/*
 * Maps three view ids to slots 1 to 3 of a four-slot array and passes those slots to
 * ActivityWebBinding. It keeps slot 0 itself as a LinearLayout. Unlike the other bindings here, it
 * accepts one variable, id 1, cast to WebViewModel. dirtyFlags, used under this object's lock,
 * tracks pending work: invalidateAll sets it to 2, and executeBindings clears it.
 */
package com.dz.flashbt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.flashbt.view.TitleCommonView;
import com.dz.flashbt.viewmodel.WebViewModel;

public class ActivityWebBindingImpl extends ActivityWebBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding indexes
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131231136, 1);
        sViewsWithIds.put(2131231127, 2);
        sViewsWithIds.put(2131231034, 3);
    }

    /**
     * Holds slot 0 of the mapped array, kept here because the parent has no field for it.
     */
    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1;

    public ActivityWebBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                null, sViewsWithIds));
    }

    private ActivityWebBindingImpl(DataBindingComponent bindingComponent,
                                   View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
                , (ProgressBar) bindings[2]
                , (TitleCommonView) bindings[1]
        );
        // Java allows the assignment only after the super call returns. The tag is cleared right
        // after it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 0x2 rather than 0x1. hasPendingBindings only checks for nonzero, so either
            // value marks the binding pending.
            dirtyFlags = 0x2L;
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
        // variable 1 takes a WebViewModel
        if (1 == variableId) {
            WebViewModel viewModel = (WebViewModel) variable;
        } else {
            variableSet = false;
        }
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
