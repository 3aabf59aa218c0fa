/*
 * Serves as WebActivity's WebViewClient: it logs each callback through Logger, hides the progress
 * bar when a page finishes, stops loading when an error is reported and cancels every SSL error,
 * so a page with a certificate error does not load.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dz.flashbt.ui.WebActivity;
import logging.Logger;

public class WebViewListener extends WebViewClient {
    public final WebActivity activity;

    public WebViewListener(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, activity.url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.log("shouldInterceptRequest");
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("onPageFinished");
        super.onPageFinished(view, url);
        // This hides the bar even if WebChromeListener never saw progress reach 98.
        activity.binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log("onReceivedError");
        // Loading is halted on a reported error; no replacement error page is shown by this code.
        view.stopLoading();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.log("onPageStarted");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.log("onReceivedSslError");
        // Cancelling makes the WebView abandon the load rather than continue past the certificate
        // error.
        handler.cancel();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The call is logged after the superclass has recorded the visit.
        super.doUpdateVisitedHistory(view, url, isReload);
        Logger.log("doUpdateVisitedHistory");
    }
}
