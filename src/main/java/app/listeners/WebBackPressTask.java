/*
 * Runs a back action for the owner's activity: the WebView goes back one page when it has history,
 * otherwise the activity finishes; the WebView is read fresh on each run.
 */
package app.listeners;

import android.webkit.WebView;

import com.dz.flashbt.ui.LeftClickListener;

public class WebBackPressTask implements Runnable {
    public final LeftClickListener owner;

    public WebBackPressTask(LeftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebView webView = owner.activity.webView;
        // A WebView that is null also leads to finishing the activity.
        if (null != webView && webView.canGoBack()) {
            owner.activity.webView.goBack();
        } else {
            owner.activity.finish();
        }
    }
}
