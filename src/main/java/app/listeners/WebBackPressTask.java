package app.listeners;

import android.webkit.WebView;

import com.dz.flashbt.ui.WebActivity;

public class WebBackPressTask implements Runnable {
    public final WebActivity.LeftClickListener owner;

    public WebBackPressTask(WebActivity.LeftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebView webView = owner.activity.webView;
        if (null != webView && webView.canGoBack()) {
            owner.activity.webView.goBack();
        } else {
            owner.activity.finish();
        }
    }
}
