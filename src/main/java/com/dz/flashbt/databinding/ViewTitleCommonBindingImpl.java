/*
 * Binds a title bar whose layout has several top-level views. mapBindings walks every root in the
 * array and fills a five-slot array, and the first root is handed to the parent. Only slots 3 and
 * 4 have entries in the id table. Slots 0 to 2 are the two containers and the title, and their
 * tags are cleared once the fields are set. Pending work is tracked with a single dirtyFlags field
 * used under this object's lock.
 */
package com.dz.flashbt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewTitleCommonBindingImpl extends ViewTitleCommonBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding indexes
    static {
        // Only slots 3 and 4 have keys here, and both end up as the ImageView arguments.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131231018, 3);
        sViewsWithIds.put(2131231019, 4);
    }
    public long dirtyFlags = -1;

    public ViewTitleCommonBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View[] roots) {
        // Five slots, of which the table supplies only 3 and 4.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 5,
                null, sViewsWithIds));
    }

    private ViewTitleCommonBindingImpl(DataBindingComponent bindingComponent,
                                       View[] roots,
                                       Object[] bindings) {
        // roots[0] becomes the root passed to the parent. The other roots are reached only through
        // setRootTag(roots) below.
        super(bindingComponent, roots[0], 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (RelativeLayout) bindings[0]
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[1]
        );
        leftContainer.setTag(null);
        rightContainer.setTag(null);
        titleText.setTag(null);
        // Registers the binding on every view in roots, not just the first.
        setRootTag(roots);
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
