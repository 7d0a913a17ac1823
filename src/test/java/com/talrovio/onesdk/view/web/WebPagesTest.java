/*
 * Tests the SDK's WebviewActivity pages. Some are opened through the example game: customer
 * service after a login and role update, and the pay page an order names. The others are built
 * directly from a "url" intent to check the error page and reload. The page's H5SDK bridge is
 * called directly, and WebViewClient callbacks are invoked by hand, because Robolectric's WebView
 * loads nothing. nextPage, webView and h5 are shared with other test classes to reach a started
 * page, its WebView and its bridge.
 */
package com.talrovio.onesdk.view.web;

import static com.peldevik.dldllove.guopan.example.ExampleGame.run;
import static com.peldevik.dldllove.guopan.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.dldllove.guopan.example.ExampleGame;
import com.peldevik.dldllove.guopan.example.GameActivity;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.onesdk.openapi.AppStart;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.view.web.forjs.JSWebObject;
import com.talrovio.onesdk.view.web.view.CustomerWebView;
import com.talrovio.onesdk.view.web.view.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import backend.OsdkApi;
import backend.StandInBackend;

/**
 * The SDK's web pages as the example game opens them: the customer page, the pay page an order
 * names, the page's H5SDK bridge (driven as the page's script would) and the load-error page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void start() throws Exception {
        AppStart.fresh();
    }

    @After
    public void stop() {
        ((OsdkApi) StandInBackend.service("/osdk")).setPayPage(false);
        // The pay-page flag is turned off before the backend stops, so other tests' orders open no
        // page.
        StandInBackend.stop();
    }

    @Test
    public void customerServiceOpensTheCustomerPageWithTheGamesParams() throws Exception {
        // Login must finish first: the customer URL carries the user token that PlatformData holds
        // after login.
        GameActivity game = ExampleGame.start().get();
        ExampleGame.agree();
        waitFor(game.callbacks, "platform_sdk.login");
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "hero");
        role.put("server_name", "s1");
        OneSDK.call("platform_sdk", "updateRole", role);
        OneSDK.call("platform_sdk", "openCustomerService", null);
        WebviewActivity page = nextPage(game);
        // The URL is built from the game's ids and the role just sent through updateRole, with the
        // user token last.
        String url = OsdkApi.HOST + "/customer?game_id=2001&game_name=dldllove&op_group_id=1&op_id=3&role_id=r1"
                + "&role_name=hero&server_name=s1&token=" + PlatformData.getInstance().getGameData().getUserToken();
        assertEquals(url, shadowOf(webView(page)).getLastLoadedUrl());

        // The page closes itself; the game is told nothing.
        h5(page).closeH5View();
        run(500);
        assertTrue(page.isFinishing());
        // Still only the two entries from before the page opened: closing customer service reports
        // nothing to the game.
        assertEquals(2, game.callbacks.size());
    }

    @Test
    public void anOrderWithAPayPageOpensItAndClosingItAnswersPay201() throws Exception {
        ((OsdkApi) StandInBackend.service("/osdk")).setPayPage(true);
        // With the pay page on, the order is answered with an id in payOrderId, then a page
        // loading "/pay?order_id=" plus that id.
        GameActivity game = ExampleGame.start().get();
        ExampleGame.agree();
        waitFor(game.callbacks, "platform_sdk.login");
        Map<String, Object> pay = new HashMap<>();
        pay.put("price", 600);
        pay.put("product_id", "diamond60");
        for (String key : new String[]{"product_name", "product_desc", "order_title"}) {
            pay.put(key, "60钻石");
        }
        pay.put("point_rate", "10");
        OneSDK.call("platform_sdk", "pay", pay);
        String orderId = JsonUtils.parseObject(waitFor(game.callbacks, "platform_sdk.payOrderId")).getString("data");
        WebviewActivity page = nextPage(game);
        WebView web = webView(page);
        assertEquals(OsdkApi.HOST + "/pay?order_id=" + orderId, shadowOf(web).getLastLoadedUrl());

        // The page's links: one opens in the page, one in a browser.
        JSWebObject h5 = h5(page);
        // goOpenH5 loads the link in the same WebView, while goBroswer starts a chooser around a
        // view intent for the link. Idling the main looper lets any work the bridge posted there
        // run before the checks.
        h5.goOpenH5(new String[]{OsdkApi.HOST + "/doc/policy"});
        h5.goBroswer(new String[]{OsdkApi.HOST + "/doc/license"});
        ShadowLooper.idleMainLooper();
        assertEquals(OsdkApi.HOST + "/doc/policy", shadowOf(web).getLastLoadedUrl());
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(OsdkApi.HOST + "/doc/license"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // Back walks the page's history first.
        shadowOf(web).setCanGoBack(true);
        // With history available, back calls goBack once and leaves the page open. Only
        // closeH5View finishes it, answering pay 201.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        h5.closeH5View();
        assertEquals(201, JsonUtils.parseObject(waitFor(game.callbacks, "platform_sdk.pay")).getIntValue("code"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theErrorPageShowsOnAFailedLoadAndReloadLoadsAgain() {
        // The network is removed before the page is built, so the first load attempt already sees
        // the device offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        String url = OsdkApi.HOST + "/customer";
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", url)).setup().get();
        WebView web = webView(page);
        // Layout by index: the error view is the WebView parent's second child, and its second
        // child is the reload button.
        ViewGroup error = (ViewGroup) ((ViewGroup) web.getParent()).getChildAt(1);
        View reload = error.getChildAt(1);

        // Offline the error page shows at once, and reload waits for the network.
        assertEquals(View.VISIBLE, error.getVisibility());
        // Reload while offline loads nothing. Once the network is back, the same click loads the
        // page's url.
        reload.performClick();
        assertNull(shadowOf(web).getLastLoadedUrl());
        network.setActiveNetworkInfo(online);
        reload.performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A finished load with no error shows the WebView and hides the error view.
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, error.getVisibility());

        // A load that fails shows it again; reload reloads the page.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
        // The older four-argument onReceivedError flips the views back. Reload then calls the
        // WebView's reload() once instead of loading the url again.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        reload.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aFailedImageLeavesTheLoadedPageShown() {
        // Errors for a request that is not the main frame, here a 404 and a connect failure on an
        // image, leave the page shown once it finishes.
        String url = OsdkApi.HOST + "/customer";
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent(url)).setup().get();
        WebView web = webView(page);
        View error = ((ViewGroup) web.getParent()).getChildAt(1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceRequest image = request(url + "/logo.png", false);
        client.onReceivedHttpError(web, image, new WebResourceResponse("image/png", "UTF-8", 404, "Not Found", null, null));
        client.onReceivedError(web, image, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, error.getVisibility());

        // The page itself failing still shows the error page.
        client.onReceivedHttpError(web, request(url, true), new WebResourceResponse("text/html", "UTF-8", 500, "Error", null, null));
        // A 500 on the main-frame request marks the load failed, so onPageFinished shows the error
        // view.
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void aPageWorksOnAfterAnotherPageCloses() {
        String url = OsdkApi.HOST + "/customer";
        // The first page is destroyed while the second is open. The second must still be attached
        // to its own window and its reload must still work.
        ActivityController<WebviewActivity> first = Robolectric.buildActivity(WebviewActivity.class, intent(url)).setup();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent(url)).setup().get();
        first.pause().stop().destroy();
        // The page's view answers its window's root.
        View view = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(page.getWindow().getDecorView(), view.getRootView());
        WebView web = webView(page);
        ((ViewGroup) ((ViewGroup) web.getParent()).getChildAt(1)).getChildAt(1).performClick();
        // The error view's reload button, found by the same index layout, reaches the second
        // page's WebView.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /**
     * The only extra WebviewActivity needs here is the page url.
     */
    private static Intent intent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", url);
    }

    /**
     * Minimal request carrying just the url and whether it is the main frame; every other field is
     * a fixed GET with no headers.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /** The SDK page the activity started last, opened; the game runs until it starts one. */
    public static WebviewActivity nextPage(Activity from) throws InterruptedException {
        // Runs the game in 100 ms steps, up to 50 times, until the activity has started another
        // one. It asserts that activity is WebviewActivity and builds it through its full
        // lifecycle with the same intent.
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            run(100);
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    public static WebView webView(WebviewActivity page) {
        // The content view's first child is a CustomerWebView, and the WebView sits inside it.
        return ((CustomerWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
    }

    /** The bridge object the page's script calls as H5SDK. */
    public static JSWebObject h5(WebviewActivity page) {
        // The bridge is the object registered on the WebView under the JavaScript name "H5SDK".
        return (JSWebObject) shadowOf(webView(page)).getJavascriptInterface("H5SDK");
    }
}
