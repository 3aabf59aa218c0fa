/*
 * Holds final references to a title bar's two icons, the two RelativeLayouts around them and its
 * title text, all assigned once in the constructor. Callers read these fields directly, and
 * nothing in this class updates them.
 */
package com.dz.flashbt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewTitleCommonBinding extends ViewDataBinding {

    // TEXT VIEWS
    @NonNull
    public final TextView titleText;

    // IMAGE VIEWS
    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    // RELATIVE LAYOUTS
    @NonNull
    public final RelativeLayout leftContainer;

    @NonNull
    public final RelativeLayout rightContainer;


    /**
     * The subclass passes slots 3 and 4 as the icons, slots 0 and 2 as the containers, and slot 1
     * as titleText.
     */
    public ViewTitleCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView leftIcon, ImageView rightIcon,
                                  RelativeLayout leftContainer, RelativeLayout rightContainer, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.titleText = titleText;
    }
}
