/*
 * Full-screen activity that shows one URL in a WebView, with back, forward, refresh and close
 * controls. startActivity passes the URL as the "loadUrl" extra. onCreate reads that extra, sets a
 * layout found by name, and calls initView to bind the views and configure the WebView before
 * loadUrl starts the first load. Once a page reaches full progress, the back and forward icons
 * switch between their normal and grey versions. Host lookup, connection and timeout errors send
 * the view to a page bundled in assets.
 */
package com.torrevan.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ResourceTool;

public class WebCenterActivity extends Activity {

    private static final String TAG = "LYSDK";
    private WebView mWebView;
    private LinearLayout mWebUtilsBarLl;
    private ProgressBar progressBar;
    private ImageView ivWebBack;
    private ImageView ivWebForward;
    private ImageView ivWebRefresh;
    private LinearLayout llWebBack;
    private String mLoadUrlStr;
    private FrameLayout llExpiredView;
    private Button btnReLogin;
    
    /**
     * The extra key here must match the one onCreate reads; otherwise mLoadUrlStr is null.
     */
    public static void startActivity(Context context, String loadUrl) {

        Intent intent = new Intent(context, WebCenterActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes before the
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mLoadUrlStr = getIntent().getStringExtra("loadUrl");
        LogTool.d("mLoadUrlStr = " + mLoadUrlStr);

        setContentView(ResourceTool.getIdentifier(this,"R.layout.activity_webview_center"));

        initView();
        loadUrl();
    }

    public void initView(){
        // Views are found by resource name at run time. A name that does not resolve gives id 0,
        // and findViewById then returns null.
        mWebView = getWindow().findViewById(getResources().getIdentifier("wv_content", "id", getPackageName()));
        mWebUtilsBarLl = getWindow().findViewById(getResources().getIdentifier("ll_webview_bar", "id", getPackageName()));
        progressBar = getWindow().findViewById(getResources().getIdentifier("pb_loading", "id", getPackageName()));
        ivWebBack = getWindow().findViewById(getResources().getIdentifier("iv_web_back", "id", getPackageName()));
        ivWebForward = getWindow().findViewById(getResources().getIdentifier("iv_web_forward", "id", getPackageName()));
        ivWebRefresh = getWindow().findViewById(getResources().getIdentifier("iv_web_refresh", "id", getPackageName()));
        llWebBack = getWindow().findViewById(getResources().getIdentifier("ll_web_back", "id", getPackageName()));

        llExpiredView = getWindow().findViewById(getResources().getIdentifier("ll_addiction_tokenExpired", "id", getPackageName()));
        btnReLogin = getWindow().findViewById(getResources().getIdentifier("btn_addiction_reLogin", "id", getPackageName()));

        // Settings and clients are installed before any listener is attached and before loadUrl,
        // so the first page already uses them.
        settingWebview();

        ivWebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the start of the history this does nothing; the icon is greyed in
                // onProgressChanged.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });


        ivWebForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });

        ivWebRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });

        llWebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole screen, unlike the back arrow, which only moves through the
                // WebView history.
                finish();
            }
        });
    }

    private void loadUrl() {
        mWebView.loadUrl(mLoadUrlStr);
    }

    private void settingWebview() {
        @SuppressLint("JavascriptInterface") WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A fixed 100 percent text zoom keeps page text from following the system font-size
        // setting.
        webSettings.setTextZoom(100);
        // Together with overview mode, the page is laid out at its viewport width and first shown
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom still works, but no on-screen zoom buttons are drawn.
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Every load goes to the network, so a reload always fetches fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets this WebView open links itself instead of passing them to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogTool.e("onReceivedError errorCode = "+errorCode + " description = "+description+" failingUrl = "+failingUrl);
                // Only these three network failures lead to the local page; any other error code
                // keeps the WebView's normal handling.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    // Loading a blank page first clears the failed page before the bundled asset
                    // page loads.
                    view.loadUrl("about:blank");
                    // 避免出现默认的错误界面
                    view.loadUrl("file:///android_asset/local/index.html");
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Icons are refreshed only when loading finishes, so while a page loads they keep
                // their previous state.
                if (newProgress == 100) {
                    if (view.canGoBack()) {
                        ivWebBack.setImageResource(ResourceTool.getIdentifier(WebCenterActivity.this,
                                "R.drawable.notice_web_back"));
                    } else {
                        ivWebBack.setImageResource(ResourceTool.getIdentifier(WebCenterActivity.this,
                                "R.drawable.notice_web_back_grey"));
                    }

                    if (view.canGoForward()) {
                        ivWebForward.setImageResource(ResourceTool.getIdentifier(WebCenterActivity.this,
                                "R.drawable.notice_web_forward"));
                    } else {
                        ivWebForward.setImageResource(ResourceTool.getIdentifier(WebCenterActivity.this,
                                "R.drawable.notice_web_forward_grey"));
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }
}
