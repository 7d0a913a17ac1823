/*
 * Robolectric tests for WebCenterActivity. Each test opens the activity the way a game would,
 * through its startActivity helper. It then works the WebView's shadow to check four things: the
 * page URL loads, the back, forward and refresh buttons reach the WebView, a tapped link stays in
 * the WebView, and a connection error switches to a page packaged in the assets.
 */
package com.torrevan.tools;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.peldevik.dldllove.guopan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebCenterActivityTest {
    private static final String URL = "http://127.0.0.1:18631/notice/page/face_photo_0.html";

    /**
     * Lets startActivity build the launch Intent from a plain host activity, then reuses that
     * recorded Intent, so WebCenterActivity is created with exactly the extras the helper sets;
     * setup() runs it through to resumed.
     */
    private WebCenterActivity open() {
        Activity game = Robolectric.setupActivity(Activity.class);
        WebCenterActivity.startActivity(game, URL);
        return Robolectric.buildActivity(WebCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void opensTheUrlAndTheBarDrivesTheWebView() {
        WebCenterActivity activity = open();
        WebView webView = activity.findViewById(R.id.wv_content);
        ShadowWebView web = shadowOf(webView);
        assertEquals(URL, web.getLastLoadedUrl());

        // Two history entries are pushed before the clicks; the counts below then require that
        // each button reached the WebView exactly once.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "?next");
        activity.findViewById(R.id.iv_web_back).performClick();
        activity.findViewById(R.id.iv_web_forward).performClick();
        activity.findViewById(R.id.iv_web_refresh).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());

        // Reports a finished load through the chrome client; the check after it expects the back
        // button to show the notice_web_back drawable.
        web.getWebChromeClient().onProgressChanged(webView, 100);
        ImageView back = activity.findViewById(R.id.iv_web_back);
        assertEquals(R.drawable.notice_web_back, shadowOf(back.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ll_web_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedLinkLoadsInTheWebView() {
        WebCenterActivity activity = open();
        WebView webView = activity.findViewById(R.id.wv_content);
        // false means the WebView loads the link itself instead of the client taking it over.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, URL + "?next"));
    }

    @Test
    public void connectErrorLoadsTheOfflinePage() throws Exception {
        WebCenterActivity activity = open();
        WebView webView = activity.findViewById(R.id.wv_content);
        // Uses the four-argument onReceivedError with ERROR_CONNECT; the activity has to answer by
        // loading the packaged offline page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", URL);
        assertEquals("file:///android_asset/local/index.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset shows that the fallback page is really packaged; if the file were
        // absent this would throw and fail the test.
        activity.getAssets().open("local/index.html").close();
    }
}
