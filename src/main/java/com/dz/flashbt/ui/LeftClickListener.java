/*
 * Holds the WebActivity whose title-bar left button it handles, as passed in WebActivity.initData.
 */
package com.dz.flashbt.ui;

import com.dz.flashbt.view.TitleCommonView;

public class LeftClickListener implements TitleCommonView.ClickListener {
    public final WebActivity activity;

    public LeftClickListener(WebActivity activity) {

        this.activity = activity;
    }
}
