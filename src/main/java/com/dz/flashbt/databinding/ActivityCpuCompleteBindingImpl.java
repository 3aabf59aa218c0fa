/*
 * Gathers the views of a CPU result screen, including an ad view and a progress bar, into a
 * nineteen-slot array. Each slot is cast by type and passed to the parent constructor. Eighteen
 * ids are looked up under the root, and slot 0 has no entry and is cast to ConstraintLayout. Once
 * the fields exist, the constructor clears a layout's tag, registers the binding on the root and
 * calls invalidateAll, which sets dirtyFlags and asks for a rebind. executeBindings only resets
 * dirtyFlags to zero, so a rebind changes no view, and hasPendingBindings is true exactly while
 * the flag is nonzero.
 */
package com.dz.flashbt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.ad.AdmobFlowView;
import com.google.android.material.R;

public class ActivityCpuCompleteBindingImpl extends ActivityCpuCompleteBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding indexes
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131231250, 1);
        sViewsWithIds.put(2131230818, 2);
        sViewsWithIds.put(2131230852, 3);
        sViewsWithIds.put(2131230914, 4);
        sViewsWithIds.put(2131230950, 5);
        // Slot 6 is keyed by the material library's R.id.image rather than a literal id. It is
        // passed as the last ImageView argument, just before the two ConstraintLayouts.
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(2131230983, 7);
        sViewsWithIds.put(2131230994, 8);
        sViewsWithIds.put(2131230788, 9);
        sViewsWithIds.put(2131230787, 10);
        sViewsWithIds.put(2131230949, 11);
        sViewsWithIds.put(2131230964, 12);
        sViewsWithIds.put(2131230965, 13);
        sViewsWithIds.put(2131230944, 14);
        sViewsWithIds.put(2131230954, 15);
        sViewsWithIds.put(2131230958, 16);
        sViewsWithIds.put(2131230957, 17);
        sViewsWithIds.put(2131230973, 18);
    }

    public long dirtyFlags = -1;

    public ActivityCpuCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // 19 = 18 mapped ids plus slot 0, which has no entry in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19,
                null, sViewsWithIds));
    }

    private ActivityCpuCompleteBindingImpl(DataBindingComponent bindingComponent,
                                           View root,
                                           Object[] bindings) {
        // Slots go in the parent's parameter order: slot 10 comes first as the AdmobFlowView and
        // slot 18 is the ProgressBar. A slot holding a view of another type throws
        // ClassCastException at its cast.
        super(bindingComponent, root, 0
                , (AdmobFlowView) bindings[10]
                , (FrameLayout) bindings[9]
                , (ImageView) bindings[2], (TextView) bindings[3]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[14]
                , (ConstraintLayout) bindings[11]
                , (ConstraintLayout) bindings[5]
                , (ImageView) bindings[15]
                , (ImageView) bindings[17]
                , (ImageView) bindings[16]
                , (ImageView) bindings[12]
                , (ImageView) bindings[13]
                , (ProgressBar) bindings[18]
                , (TextView) bindings[7], (TextView) bindings[8]
                , (ImageView) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[1]
        );
        rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll must come after the super call and the tag work, because it starts the
        // rebind cycle for a binding whose fields are now set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // The rebind is requested after the lock is released, and the flag is already nonzero by
        // then, so the pass that follows sees pending work.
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
        // No observable fields are tracked, since the local field count passed up is 0, so a field
        // change never causes a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The reset is done under the same lock that invalidateAll uses, so a concurrent
            // invalidation is either kept or cleared as a whole, never half-written.
            dirtyFlags = 0;
        }
    }
}
