/*
 * Robolectric tests of the privacy page that MainActivity's ll_privacy_policy item opens in
 * WebActivity. setUp stores prefs, including the user token "tok-9", before each launch. The first
 * test checks how the page is requested: the base URL, a json query holding the token, platform
 * and flags, a timestamp taken during the test, the Authorization cookie and the mixed-content
 * setting. It then drives the WebChromeClient by hand to show the progress bar and title following
 * the page, and shows that the title-bar back steps through WebView history before the system back
 * closes the screen. The second test covers rejected titles, where the bar hides, and both backs
 * in the other order.
 */
package com.dz.flashbt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import prefs.PrefsHelper;
import prefs.PrefsStore;

/** Job 9: the privacy page from the main drawer in WebActivity with its title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class WebActivityTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        // PrefsHelper must be initialised before the writes below go through it or PrefsStore.
        PrefsHelper.init();
        // commit writes synchronously, so the value is stored before MainActivity is launched.
        PrefsStore.prefs.edit().putBoolean("sp.guide", false).commit();
        // This token is what the page request must carry, both as "tn" in the json parameter and
        // in the Authorization cookie.
        PrefsHelper.putString("sp.user.token", "tok-9");
    }

    private WebActivity openPrivacyPage() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.tap("ll_privacy_policy");
        // The drawer tap must have left a WebActivity as the current screen.
        assertTrue(host.current() instanceof WebActivity);
        return (WebActivity) host.current();
    }

    private void tapTitleBack(WebActivity web) {
        // Clicks the left container inside the title view's own binding; the 50 ms advance lets
        // what the click posts run.
        web.binding.titleView.binding.leftContainer.performClick();
        host.advance(50);
    }

    private static String title(WebActivity web) {
        return web.binding.titleView.binding.titleText.getText().toString();
    }

    @Test
    public void privacyPageLoadsWithAppHeadersAndFollowsThePage() throws Exception {
        // Taken before the launch so that it bounds the page's timestamp from below.
        long before = System.currentTimeMillis();
        WebActivity web = openPrivacyPage();
        ShadowWebView page = shadowOf(web.webView);
        Uri url = Uri.parse(page.getLastLoadedUrl());
        // Clearing the query leaves the bare page address to compare.
        assertEquals("https://www.app-privacy.example/privacy/privacypolicy.html", url.buildUpon().clearQuery().build().toString());
        // The json query parameter is itself a JSON object, parsed here to check each field.
        JSONObject json = new JSONObject(url.getQueryParameter("json"));
        assertEquals("tok-9", json.getString("tn"));
        assertEquals("ANDROID", json.getString("pline"));
        assertEquals("0", json.getString("statusBar"));
        assertEquals("en", json.getString("language"));
        assertEquals("0", json.getString("isImmersion"));
        long timestamp = Long.parseLong(url.getQueryParameter("timestamp"));
        // The timestamp is in milliseconds and must fall between the moment before the launch and
        // now.
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis());
        assertEquals("Authorization=tok-9", CookieManager.getInstance().getCookie(".app-privacy.example"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());

        WebChromeClient chrome = page.getWebChromeClient();
        // Progress 40 must show the bar at exactly 40.
        chrome.onProgressChanged(web.webView, 40);
        assertEquals(View.VISIBLE, web.binding.progressBar.getVisibility());
        assertEquals(40, web.binding.progressBar.getProgress());
        chrome.onReceivedTitle(web.webView, "Privacy Policy");
        // Reaching 100 hides the bar; the title received before it must be in the title bar by
        // then.
        chrome.onProgressChanged(web.webView, 100);
        assertEquals("Privacy Policy", title(web));
        assertEquals(View.GONE, web.binding.progressBar.getVisibility());

        // With history available, the title-bar back must call goBack once and leave WebActivity
        // current.
        page.setCanGoBack(true);
        tapTitleBack(web);
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(web, host.current());
        page.setCanGoBack(false);
        // Without history, the system back finishes the screen and MainActivity is current again.
        host.back();
        assertTrue(web.isDestroyed());
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void titleBarKeepsPlausibleTitlesAndBothBacksGoBackFirst() {
        WebActivity web = openPrivacyPage();
        ShadowWebView page = shadowOf(web.webView);
        WebChromeClient chrome = page.getWebChromeClient();
        chrome.onReceivedTitle(web.webView, "Privacy Policy");
        // Each candidate is rejected and leaves "Privacy Policy" in place: an empty string, a
        // 51-character string, a URL and an escaped text.
        for (String skipped : new String[]{"", "x".repeat(51), "https://h.example/asg/portal/p", "\u627e\u4e0d\u5230\u7f51\u9875"}) {
            chrome.onReceivedTitle(web.webView, skipped);
            assertEquals("Privacy Policy", title(web));
        }

        // 98 already hides the bar, so it hides before 100; the later 10 shows it again.
        chrome.onProgressChanged(web.webView, 98);
        assertEquals(View.GONE, web.binding.progressBar.getVisibility());
        chrome.onProgressChanged(web.webView, 10);
        assertEquals(View.VISIBLE, web.binding.progressBar.getVisibility());
        // onPageFinished hides the bar even though the last progress was only 10.
        page.getWebViewClient().onPageFinished(web.webView, page.getLastLoadedUrl());
        assertEquals(View.GONE, web.binding.progressBar.getVisibility());

        page.setCanGoBack(true);
        // The system back with history must go back once and not start finishing the screen.
        host.back();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        // Without history, the title-bar back closes WebActivity and returns to MainActivity.
        tapTitleBack(web);
        assertTrue(web.isDestroyed());
        assertTrue(host.current() instanceof MainActivity);
    }
}
