/*
 * Holds final references to a web screen's frame container, progress bar and title view. They are
 * set once from the arguments the subclass passes, after the ViewDataBinding super call.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.flashbt.view.TitleCommonView;

public abstract class ActivityWebBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TitleCommonView titleView;

    /**
     * ActivityWebBindingImpl passes slots 3, 2 and 1, in that order, for these three views.
     */
    public ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, ProgressBar progressBar,
                              TitleCommonView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }
}
