/*
 * In-app browser screen. observeData creates a WebView and adds it to the layout container.
 * initView configures it, exposes a JsBridge to page scripts as "WebApi", and loads the "url"
 * extra after appending a URL-encoded JSON of request headers and a timestamp. Before loading, an
 * Authorization cookie with the saved token is set for the URL's domain. Back walks web history
 * first, pause and resume are passed on to the WebView, and onDestroy tears it down.
 */
package com.dz.flashbt.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dz.common.log.ALog;
import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityWebBinding;
import com.dz.flashbt.viewmodel.WebViewModel;
import com.gyf.immersionbar.ImmersionBar;

import app.listeners.WebChromeListener;
import app.listeners.WebViewListener;

import web.JsBridge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import com.google.gson.GsonBuilder;

import format.MiscUtils;
import logging.Logger;
import prefs.PrefsHelper;
import app.common.AppUtils;

public class WebActivity extends BaseActivity<ActivityWebBinding, WebViewModel> {
    public ImmersionBar webImmersionBar;
    public WebView webView;
    public String url;

    public boolean immersion;

    //初始化View
    @Override
    public void initView() {
        // initView uses webView, which only observeData assigns, so observeData must run first. A
        // null intent returns before any setup and leaves the page blank.
        Intent intent = getIntent();

        if (intent == null) return;

        webImmersionBar = AppUtils.setupImmersionBar(this, R.color.colorTheme, -1, true, getActivityName(), true, false);
        if (webImmersionBar != null) {
            webImmersionBar.init();
        }

        url = intent.getStringExtra("url");

        // This flag is passed to the page as "1" or "0" in the headers JSON below.
        immersion = intent.getBooleanExtra("isImmersion", false);
        binding.titleView.setLeftIcon(2131165296);
        // The bridge is built before the settings and registered under "WebApi" after them, once
        // the view tweaks are applied.
        JsBridge jsBridge = new JsBridge(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // 设置 webview 的缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        // DOM storage and databases let page scripts keep data locally between loads.
        settings.setDomStorageEnabled(true);

        settings.setAppCacheEnabled(true);
        // Mixed content is refused, so an HTTPS page cannot load HTTP resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // A transparent background lets the activity's own colors show until the page paints.
        jsBridge.webView.setBackgroundColor(Color.TRANSPARENT);
        jsBridge.webView.setFocusable(true);
        jsBridge.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        jsBridge.webView.setVerticalScrollBarEnabled(false);
        jsBridge.webView.addJavascriptInterface(jsBridge, "WebApi");

        //注入请求参数
        if (AppUtils.headers == null) {
            AppUtils.initHeaders();
        }

        AppUtils.headers.put("tn", PrefsHelper.getToken());

        HashMap<String, String> headersMap = AppUtils.headers.headersMap;

        if (!TextUtils.isEmpty(null)) {
            headersMap.put("sn", null);
        }

        // The stored int becomes a string; for example, 0 becomes "0".
        headersMap.put("statusBar", MiscUtils.newBuilder("").append(PrefsHelper.getInt("statusBar", 0)).toString());

        headersMap.put("language", AppUtils.getSavedLanguage());

        headersMap.put("isImmersion", immersion ? "1" : "0");

        String json;

        try {
            json = new GsonBuilder().disableHtmlEscaping().create().toJson(headersMap);
        } catch (Exception e) {
            json = new JSONObject(headersMap).toString();
        }

        try {
            // Encoding turns the JSON into one safe query value; for example, {"isImmersion":"0"}
            // becomes %7B%22isImmersion%22%3A%220%22%7D. On failure, the unencoded JSON is used.
            json = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ALog.error(e);
        }

        url = AppUtils.appendOrReplaceQueryParam(url, "json", json);
        // A fresh millisecond timestamp means no two loads share the same URL.
        url = AppUtils.appendOrReplaceQueryParam(url, "timestamp", System.currentTimeMillis() + "");

        Logger.print(url);

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // The cookie reads Authorization=<token>;domain=<domain>;path=/ and is flushed before
            // loadUrl. An empty domain skips it, and any failure is printed while the page still
            // loads.
            String domainName = AppUtils.extractDomain(url);

            if (!TextUtils.isEmpty(domainName)) {
                String authSource = "Authorization=";
                authSource += PrefsHelper.getToken() + ";";

                String domain = "domain=" + domainName + ";";
                String cookieValue = authSource + domain + "path=/";
                cookieManager.setCookie(domainName, cookieValue);
                cookieManager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both clients get this activity, and onDestroy clears them before destroy.
        webView.setWebChromeClient(new WebChromeListener(this));
        webView.setWebViewClient(new WebViewListener(this));
        webView.loadUrl(url);
    }

    @Override
    public void initData() {
        // The title bar's left button gets a listener that keeps this activity.
        binding.titleView.setOnLeftClickListener(new LeftClickListener(this));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getBarColor() {
        return R.color.colorTheme;
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from the current Resources object.
        return getResources().getAssets();
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public WebViewModel createViewModel() {
        return getViewModel(WebViewModel.class);
    }

    @Override
    public void observeData() {
        webView = new WebView(this);
        binding.container.addView(webView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the WebView has no page to go back to, or no longer
        // exists.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: detach from the layout, blank the page and history, detach from
        // any parent, drop the clients, then destroy. Setting the field to null makes the null
        // checks in onBackPressed, onPause and onResume skip it, and the superclass runs last.
        binding.container.removeAllViews();
        if (webView != null) {
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setTag(null);
            webView.removeAllViews();

            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);

            webView.destroy();
            webView = null;
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Passing on the pause lets the WebView suspend page work such as animations and media
            // while the activity is hidden.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
