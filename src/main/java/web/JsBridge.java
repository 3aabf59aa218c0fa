/*
 * Keeps the WebView passed at construction in a public field.
 */
package web;

import android.webkit.WebView;

/**
 * The object that WebActivity hands to its page as the "WebApi" interface.
 */
public class JsBridge {
    public WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }
}
