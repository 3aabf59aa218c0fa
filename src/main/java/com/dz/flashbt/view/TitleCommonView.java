/*
 * A title bar view that inflates a layout holding a left icon, center text and right icon, each
 * icon inside its own clickable container. Setters write straight into the binding's views. A
 * click on either container reads the listener's activity WebView and posts a WebBackPressTask
 * onto it. The binding is created in the constructor, so every setter and getter can use it right
 * away.
 */
package com.dz.flashbt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.databinding.DataBindingUtil;

import com.dz.flashbt.R;
import com.dz.flashbt.databinding.ViewTitleCommonBinding;
import com.dz.flashbt.ui.LeftClickListener;

import app.listeners.WebBackPressTask;

public class TitleCommonView extends RelativeLayout {

    /**
     * Set by inflateBinding; every constructor chains to the three-argument one, so this is never
     * null once construction returns.
     */
    public ViewTitleCommonBinding binding;

    public TitleCommonView(Context context) {
        // Delegates with null attributes, which then passes defStyleAttr 0.
        this(context, null);
    }

    public TitleCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBinding();
    }

    public final void inflateBinding() {
        // attachToRoot true adds the inflated layout as a child of this RelativeLayout, so the
        // binding's views are the ones shown.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_title_common, this, true);
    }

    /**
     * Returns the icon, while click handlers go on leftContainer instead.
     */
    public View getLeftView() {
        return binding.leftIcon;
    }

    public View getRightView() {
        return binding.rightIcon;
    }

    public void setCenterText(String title) {
        binding.titleText.setText(title);
    }

    public void setLeftIcon(@DrawableRes int res) {
        binding.leftIcon.setImageResource(res);
    }
    public void setRightIcon(@DrawableRes int res) {
        binding.rightIcon.setImageResource(res);
    }

    /**
     * A null listener still installs a handler, and clicks then do nothing.
     */
    public void setOnLeftClickListener(final TitleCommonView.ClickListener listener) {
        binding.leftContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Posts the handler's task onto the page's WebView, if there is one.
                    LeftClickListener handler = (LeftClickListener) listener;
                    WebView webView = handler.activity.webView;
                    if (webView != null) {
                        // post queues the task to run later on the UI thread, after onClick
                        // returns.
                        webView.post(new WebBackPressTask(handler));
                    }
                }
            }
        });
    }

    public void setOnRightClickListener(final TitleCommonView.ClickListener listener) {
        // Same steps as the left handler, attached to rightContainer.
        binding.rightContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Posts the handler's task onto the page's WebView, if there is one.
                    LeftClickListener handler = (LeftClickListener) listener;
                    WebView webView = handler.activity.webView;
                    if (webView != null) {
                        webView.post(new WebBackPressTask(handler));
                    }
                }
            }
        });
    }

    /**
     * Has no methods. Both click handlers cast any listener to LeftClickListener.
     */
    public static interface ClickListener {
    }

}
