/*
 * Mirrors WebView loading state into the WebActivity's binding: the progress bar tracks load
 * progress and hides near completion, and acceptable page titles become the title view's center
 * text.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dz.flashbt.ui.WebActivity;

public class WebChromeListener extends WebChromeClient {
    public final WebActivity activity;

    public WebChromeListener(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress of 98 or more counts as finished: 97 shows the bar at 97, while 98 hides it.
        if (newProgress >= 98) {
            activity.binding.progressBar.setVisibility(View.GONE);
        } else {
            // Visibility is set only when it changed, so a bar hidden by an earlier page reappears
            // as soon as a new load reports progress below 98.
            if (activity.binding.progressBar.getVisibility() != View.VISIBLE) {
                activity.binding.progressBar.setVisibility(View.VISIBLE);
            }
            activity.binding.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            // Titles must be non-empty, at most 50 characters, free of "/asg/portal/" and
            // different from the fixed escaped string; a rejected title leaves the previous center
            // text in place.
            if (title.length() <= 50) {
                if (!title.contains("/asg/portal/") && !"\u627e\u4e0d\u5230\u7f51\u9875".equals(title)) {
                    activity.binding.titleView.setCenterText(title);
                }
            }
        }
    }
}
