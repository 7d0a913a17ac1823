/*
 * Builds a full-screen panel that hosts a WebView, with a status-bar spacer, an optional title bar
 * with back and close buttons, an error page with a reload button, and a load timeout. Builder
 * writes its settings straight into one CustomerWebView, show() then builds the views, and
 * attaching the view to a window starts the first load and the timeout. WebView callbacks, the
 * timer task and the reload button all share the isWebFailed flag and switch between three states:
 * progress bar, page content and error page. Page JavaScript reaches the Java side through
 * JSHandler messages (0 loads a URL, 1 starts the timeout), and detaching cancels the timer and
 * messages and destroys the WebView.
 */
package com.talrovio.onesdk.view.web.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.common.util.ResourceIdUtil;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.bean.ScreenConstant;
import com.talrovio.onesdk.utils.ProgressBarUtil;
import com.talrovio.onesdk.view.web.forjs.JSWebObject;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Children are added in setContentView in this order: status spacer, optional title bar, then the
 * content layout that holds the WebView and the error page on top of each other.
 */
public class CustomerWebView extends LinearLayout {
    private Activity mActivity;
    protected WebView mWebView;
    /**
     * Created in the constructor and passed to the default JSWebObject, so page scripts post their
     * messages here; it is set to null on detach.
     */
    public JSHandler mJsHandler;
    private LinearLayout mErrorPage;
    private String mErrorCon;
    private String mErrorBntCon;
    private Button mReloadButton;
    private String mUrl;
    private RelativeLayout mRlMain;
    private String mJSWebName;
    /**
     * Read only once, when initWebView runs during show(); when it is null a JSWebObject is
     * exposed instead, and mJSWebName is ignored.
     */
    private Object mJSWebObj;
    private onReloadListener mOnReloadListener;
    private onWebChromeClientListener mOnWebChromeClientListener;
    private onBackListener mOnBackListener;
    private onCloseListener mOnCloseListener;

    private TextView mTitleView;
    /**
     * 0 adds the title bar; any other value leaves it out.
     */
    private int mTitleViewType = 0;
    /**
     * 3 gives a white status-bar spacer; any other value gives black.
     */
    private int mThemeViewType = 3;
    /**
     * 0 hides the back icon; any other value shows it, so it is shown by default.
     */
    private int mBackViewType = 1;
    /**
     * Same rule as mBackViewType, but with 0 as the default, so the close icon starts hidden.
     */
    private int mCloseViewType = 0;
    /**
     * Stops setTimerWorking from scheduling a second timeout while one is pending; the timer task
     * and removeAllMsg clear it.
     */
    private boolean isTimerWorking;
    /**
     * Set by main-frame errors or by the timeout, and read by onPageFinished and the title logic;
     * only a reload click with a network connection resets it to false.
     */
    private boolean isWebFailed;
    private Timer mTimer;
    /**
     * In seconds; setTimerWorking multiplies it by 1000, so 10 becomes a 10000 ms delay.
     */
    private int mTimeOut = 10;
    private TimerTask tTask;

    /**
     * Returns a new white, vertical LinearLayout that fills its parent; it is not attached to
     * anything.
     */
    public LinearLayout createRootView() {
        LinearLayout linearLayout = new LinearLayout(mActivity.getApplicationContext());
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        return linearLayout;
    }

    /**
     * Every setter writes into the single instance made in the constructor. Most values are read
     * when show() builds the views, so set them before calling show().
     */
    public static class Builder {
        private CustomerWebView mCustomerWebView;

        public Builder(Activity activity) {
            mCustomerWebView = new CustomerWebView(activity);
        }

        /**
         * Returns the same instance every time and builds no views; show() does that.
         */
        public CustomerWebView createWebView() {
            return mCustomerWebView;
        }

        public Builder JSWebObj(Object object) {
            mCustomerWebView.mJSWebObj = object;
            return this;
        }

        public Builder JSWebObjName(String name) {
            mCustomerWebView.mJSWebName = name;
            return this;
        }

        public Builder url(String url) {
            mCustomerWebView.mUrl = url;
            return this;
        }

        public Builder reloadListener(onReloadListener onReloadListener) {
            mCustomerWebView.mOnReloadListener = onReloadListener;
            return this;
        }

        public Builder WebChromeClientListener(onWebChromeClientListener onWebChromeClientListener) {
            mCustomerWebView.mOnWebChromeClientListener = onWebChromeClientListener;
            return this;
        }

        public Builder backListener(onBackListener onBackListener) {
            mCustomerWebView.mOnBackListener = onBackListener;
            return this;
        }

        public Builder closeListener(onCloseListener onCloseListener) {
            mCustomerWebView.mOnCloseListener = onCloseListener;
            return this;
        }

        /**
         * A null or empty string falls back to a string resource in getTextView or getBtn.
         */
        public Builder setErrorMsg(String content, String bntCon) {
            mCustomerWebView.mErrorCon = content;
            mCustomerWebView.mErrorBntCon = bntCon;
            return this;
        }

        public Builder titleViewType(int titleViewType) {
            mCustomerWebView.mTitleViewType = titleViewType;
            return this;
        }

        public Builder themeViewType(int themeViewType) {
            mCustomerWebView.mThemeViewType = themeViewType;
            return this;
        }

        public Builder backViewType(int backViewType) {
            mCustomerWebView.mBackViewType = backViewType;
            return this;
        }

        public Builder closeViewType(int closeViewType) {
            mCustomerWebView.mCloseViewType = closeViewType;
            return this;
        }
    }

    /**
     * The context must be an Activity or the cast throws. JSHandler uses Handler's no-argument
     * constructor, so this must run on a thread that has a Looper.
     */
    public CustomerWebView(Context context) {
        super(context);
        mActivity = (Activity) context;
        mJsHandler = new JSHandler(mActivity);
    }

    /**
     * Shows the page and hides the progress bar; it is reached after onPageFinished when no
     * failure was recorded.
     */
    private void errorPageDismiss() {
        LogUtils.d("errorPageDismiss time" + System.currentTimeMillis());
        mErrorPage.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.VISIBLE);
        ProgressBarUtil.hideProgressBar();
        LogUtils.d("errorPageDismiss");
    }

    /**
     * Hides the WebView, shows the error page and hides the progress bar.
     */
    private void errorPageShow() {
        LogUtils.d("errorPageShow time" + System.currentTimeMillis());
        mErrorPage.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
        ProgressBarUtil.hideProgressBar();
        LogUtils.d("errorPageShow");
    }

    /**
     * Makes the reload button, 140 by 50 dp with a 25 dp top margin; the background drawable is
     * looked up by its name through ResourceIdUtil.
     */
    private Button getBtn() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ConvertUtils.dip2px(mActivity, 140),
                ConvertUtils.dip2px(mActivity, 50)
        );
        layoutParams.setMargins(0, ConvertUtils.dip2px(mActivity, 25), 0, 0);
        Button button = new Button(mActivity.getApplicationContext());
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(layoutParams);
        button.setText(TextUtils.isEmpty(mErrorBntCon) ? mActivity.getResources().getString(R.string.reload) : mErrorBntCon);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(ResourceIdUtil.getDrawable(mActivity, "btn_reload"));
        return button;
    }

    public JSHandler getJsHandler() {
        return mJsHandler;
    }

    /**
     * Makes the error message text, with 18 dp side margins; the text falls back to a string
     * resource when mErrorCon is empty.
     */
    private TextView getTextView() {
        TextView textView = new TextView(mActivity.getApplicationContext());

        LinearLayout.LayoutParams titleLp;
        titleLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleLp.setMargins(
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 18),
                0,
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 18),
                0
        );

        textView.setLayoutParams(titleLp);
        textView.setGravity(Gravity.CENTER);
        textView.setText(TextUtils.isEmpty(mErrorCon) ? mActivity.getResources().getString(R.string.network_week_try_again) : mErrorCon);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    /**
     * Builds a 44 dp white bar with a 28 dp back icon on the left and a 28 dp close icon on the
     * right, each inset 18 dp, and a centred title. The title view is stored in mTitleView so the
     * chrome client can write the page title into it.
     */
    private RelativeLayout getTitleView() {
        RelativeLayout.LayoutParams titleLp;
        titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 44));
        titleLp.addRule(
                RelativeLayout.ALIGN_PARENT_TOP
        );
        RelativeLayout titleView = new RelativeLayout(mActivity.getApplicationContext());
        titleView.setLayoutParams(titleLp);
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setVerticalGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams backLp;
        backLp = new RelativeLayout.LayoutParams(
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 28),
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 28)
        );
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        backLp.setMargins(ConvertUtils.dip2px(mActivity.getApplicationContext(), 18), 0, 0, 0);

        ImageView back = new ImageView(mActivity.getApplicationContext());
        back.setMaxHeight(ConvertUtils.dip2px(mActivity.getApplicationContext(), 28));
        back.setMaxWidth(ConvertUtils.dip2px(mActivity.getApplicationContext(), 28));
        back.setImageResource(ResourceIdUtil.getDrawable(mActivity.getApplicationContext(), "love_guest_return"));
        back.setLayoutParams(backLp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing; the listener gets the WebView, not
                // this view.
                if (mOnBackListener != null) {
                    mOnBackListener.backListener(mWebView);
                }
            }
        });

        if (mBackViewType == 0) {
            back.setVisibility(INVISIBLE);
        } else {
            back.setVisibility(VISIBLE);
        }

        RelativeLayout.LayoutParams closeLp;
        closeLp = new RelativeLayout.LayoutParams(
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 28),
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 28)
        );
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        closeLp.setMargins(0, 0, ConvertUtils.dip2px(mActivity.getApplicationContext(), 18), 0);

        ImageView close = new ImageView(mActivity.getApplicationContext());
        close.setMaxHeight(ConvertUtils.dip2px(mActivity.getApplicationContext(), 28));
        close.setMaxWidth(ConvertUtils.dip2px(mActivity.getApplicationContext(), 28));
        close.setImageResource(ResourceIdUtil.getDrawable(mActivity.getApplicationContext(), "onesdk_web_close"));
        close.setLayoutParams(closeLp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mOnCloseListener != null) {
                    mOnCloseListener.closeListener(mWebView);
                }
            }
        });

        if (mCloseViewType == 0) {
            close.setVisibility(INVISIBLE);
        } else {
            close.setVisibility(VISIBLE);
        }

        RelativeLayout.LayoutParams titleCenterLp;
        titleCenterLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleCenterLp.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTitleView = new TextView(mActivity.getApplicationContext());
        mTitleView.setLayoutParams(titleCenterLp);
        // Alpha 0xcc is 204 of 255, so the title is black at 80 percent opacity.
        mTitleView.setTextColor(Color.argb(0xcc, 0, 0, 0));
        // The single-argument setTextSize uses scaled pixels.
        mTitleView.setTextSize(18);
        // The title is added last, so it is drawn above the icons wherever they overlap.
        titleView.addView(close);
        titleView.addView(back);
        titleView.addView(mTitleView);
        return titleView;
    }

    /**
     * ORs the immersive flags onto the current ones, so other system UI flags already set stay in
     * place.
     */
    private void hideBottomNavInner() {
        View decorView = mActivity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * The error page is added after the WebView, so it is drawn above it in the RelativeLayout.
     * Both start GONE, so nothing shows until a loading, error or dismiss method runs.
     */
    private RelativeLayout initContentView() {
        //设置内容页
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        RelativeLayout contentLayout = new RelativeLayout(mActivity.getApplicationContext());
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setBackgroundColor(Color.WHITE);

        mWebView = initWebView();
        initWebViewSetting(mWebView);
        mErrorPage = initErrorPage();

        contentLayout.addView(mWebView);
        contentLayout.addView(mErrorPage);
        return contentLayout;
    }

    private LinearLayout initErrorPage() {
        LinearLayout linearLayout;
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        linearLayout = new LinearLayout(mActivity.getApplicationContext());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // The error page stays hidden until errorPageShow runs.
        linearLayout.setVisibility(GONE);

        TextView textView = getTextView();
        mReloadButton = getBtn();
        // The listener is told even when offline. Only when connected does the code cancel pending
        // messages and the timer, clear the failure flag, show the progress bar and load again.
        // loadUrl is used when the WebView has no URL yet, for example after an offline start
        // where nothing was loaded. Message 1 is sent after removeAllMsg, so it is not cleared,
        // and the timeout restarts when the handler runs it.
        mReloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    mOnReloadListener.reloadListener(mWebView);
                }
                if (DeviceUtil.isNetworkConnected()) {
                    removeAllMsg();
                    isWebFailed = false;
                    loadingPageShow();
                    if (TextUtils.isEmpty(mWebView.getUrl())) {
                        mWebView.loadUrl(mUrl);
                    } else {
                        mWebView.reload();
                    }
                    mJsHandler.obtainMessage(1).sendToTarget();
                }
            }
        });
        linearLayout.addView(textView);
        linearLayout.addView(mReloadButton);
        return linearLayout;
    }

    /**
     * Built on the application context and kept GONE until a load state makes it visible.
     */
    private WebView initWebView() {
        ViewGroup.LayoutParams layoutParam;
        layoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        WebView webView = new WebView(mActivity.getApplicationContext());
        webView.setVisibility(GONE);
        webView.setLayoutParams(layoutParam);
        webView.setBackgroundColor(Color.WHITE);
        webView.setPadding(0, 0, 0, 0);
        webView.setWebChromeClient(new GuestChromeWebClient());
        webView.setWebViewClient(new GuestWebViewClient());
        // Without a custom object, page JavaScript gets a JSWebObject that posts to mJsHandler
        // under the name "H5SDK"; a custom object uses mJSWebName, or "H5SDK" when that is empty.
        if (mJSWebObj == null) {
            webView.addJavascriptInterface(new JSWebObject(mJsHandler), "H5SDK");
        } else {
            webView.addJavascriptInterface(mJSWebObj, TextUtils.isEmpty(mJSWebName) ? "H5SDK" : mJSWebName);
        }

        return webView;
    }

    private void initWebViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);               //自适应屏幕尺寸
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);                       //禁止页面缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    //关闭缓存模式
        // 8 * 1024 * 1024 = 8388608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        if(mActivity != null){
            webSettings.setAppCachePath(mActivity.getApplicationContext().getCacheDir().getAbsolutePath());
        }
        webSettings.setAppCacheEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Both panes are hidden while the progress bar is up; it stays up until errorPageShow or
     * errorPageDismiss hides it.
     */
    private void loadingPageShow() {
        LogUtils.d("loadingPageShow time" + System.currentTimeMillis());
        mErrorPage.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
        ProgressBarUtil.showProgressBar(mActivity);
        LogUtils.d("loadingPageShow");
    }

    /**
     * A null token removes every pending callback and message. The timer and task are set to null
     * so the next setTimerWorking builds new ones, because a Timer that has been cancelled cannot
     * schedule again.
     */
    private void removeAllMsg() {
        if (mJsHandler != null) {
            mJsHandler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (tTask != null) {
            tTask.cancel();
            tTask = null;
        }
        isTimerWorking = false;
    }

    /**
     * isSetTopView decides the spacer height: the status bar height when true, 0 when false. The
     * spacer is added in both cases. mRlMain must already be built, which show() does first.
     */
    private void setContentView(boolean isSetTopView) {

        // Keeps layout params the parent has already set, and falls back to WRAP_CONTENT in both
        // directions otherwise.
        this.setLayoutParams(getLayoutParams() != null ? getLayoutParams() :
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        // A clickable view consumes touches, so taps on empty areas do not reach the views behind
        // it.
        this.setClickable(true);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);

        int statusBarHeight = 0;
        if (isSetTopView) {
            LogUtils.d("view NotchUtils.getStatusBarHeight()" + NotchUtils.getStatusBarHeight());
            statusBarHeight = NotchUtils.getStatusBarHeight();
        }

        View statusBarView = new View(mActivity.getApplicationContext());
        statusBarView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight));
        if (mThemeViewType == 3) {
            statusBarView.setBackgroundColor(Color.WHITE);
        } else {
            statusBarView.setBackgroundColor(Color.BLACK);
        }
        this.addView(statusBarView);

        if (mTitleViewType == 0) {
            this.addView(getTitleView());
        }


        this.addView(mRlMain);
        int padding = 0;

        // The same inset goes on both sides: safe left when it is positive, otherwise safe right.
        // For example, left 0 and right 80 give 80 pixels of padding on each side.
        if (ScreenConstant.getInstance().getSafeLeft() > 0) {
            padding = ScreenConstant.getInstance().getSafeLeft();
        } else {
            padding = ScreenConstant.getInstance().getSafeRight();
        }

        this.setPadding(
                padding,
                0,
                padding,
                0
        );
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * An inner class, so it reaches the outer fields directly. Messages are dropped once the
     * weakly held Activity has been collected, and any what other than 0 or 1 is ignored.
     */
    public class JSHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public JSHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // obj must be a String, or the cast throws. The view scrolls to the top
                        // before the new URL loads.
                        String url = (String) msg.obj;
                        if (mWebView != null) {
                            mWebView.scrollTo(0, 0);
                            mWebView.loadUrl(url);
                        }
                        break;
                    case 1:
                        // Starts the timeout on the handler's thread; it does nothing if a timeout
                        // is already pending.
                        setTimerWorking();
                        break;
                }
            }
        }
    }

    /**
     * Hides the navigation bar now and again on every system UI visibility change, so it goes away
     * again after the user brings it back. It replaces any earlier listener on the decor view.
     */
    protected void hideBottomNav() {
        final Window window = mActivity.getWindow();
        hideBottomNavInner();
        window.getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        hideBottomNavInner();
                    }
                });
    }

    /**
     * show() must have run first, because this uses mWebView and mErrorPage. When offline it shows
     * the error page and loads nothing; otherwise it shows the progress bar, loads mUrl and starts
     * the timeout.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("webview time" + System.currentTimeMillis());
        if (!DeviceUtil.isNetworkConnected()) {
            errorPageShow();
        } else {
            loadingPageShow();
            mWebView.loadUrl(mUrl);
            setTimerWorking();
        }
    }

    /**
     * Handler messages are cleared before the WebView is destroyed, so no queued load can reach
     * it. The views are not rebuilt here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mJsHandler != null) {
            mJsHandler.removeCallbacksAndMessages(null);
            mJsHandler = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (tTask != null) {
            tTask.cancel();
            tTask = null;
        }
        ProgressBarUtil.hideProgressBar();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        isTimerWorking = false;
    }

    public interface onBackListener {
        void backListener(WebView webView);
    }

    public interface onCloseListener {
        void closeListener(WebView webView);
    }

    public interface onReloadListener {
        void reloadListener(WebView webView);
    }

    /**
     * When set, this listener takes over the title completely: it gets the failure flag and the
     * title bar's TextView, and the built-in title logic is skipped.
     */
    public interface onWebChromeClientListener {
        void onReceivedTitle(WebView webView, String title, boolean isWebFailed, TextView titleView);

        void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    private class GuestChromeWebClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.d("onReceivedTitle:" + title);

            if (mOnWebChromeClientListener != null) {
                mOnWebChromeClientListener.onReceivedTitle(view, title, isWebFailed, mTitleView);

            } else {
                if (mTitleView != null) {
                    // A failed load always gets an empty title, whatever the page reported.
                    if (isWebFailed) {
                        mTitleView.setText("");
                        return;
                    }

                    // The title is shown only when it is non-empty and not part of the current
                    // URL. For example, a title equal to the URL's own path leaves the bar blank,
                    // while "Help" is shown.
                    if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                        mTitleView.setText(title);
                    } else {
                        mTitleView.setText("");
                    }
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mOnWebChromeClientListener != null) {
                mOnWebChromeClientListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }
            return false;
        }
    }

    private class GuestWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e("shouldOverrideUrlLoading" + url);
            // The default returns false, so WebView loads every navigation itself; this override
            // only logs it.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // A failed image or script leaves the page itself shown.
            if (request.isForMainFrame()) {
                isWebFailed = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d("onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.e("onPageFinished url:" + url + "\nisWebFailed = " + isWebFailed);

            if (isWebFailed) {
                errorPageShow();
            } else {
                errorPageDismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.e("onReceivedError");
            isWebFailed = true;
            errorPageShow();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.e("onReceivedError");
            if (request.isForMainFrame()) {
                isWebFailed = true;
                errorPageShow();
            }
        }


    }

    /**
     * Does nothing while a timeout is pending. When the delay ends, the task moves to the UI
     * thread, because views may only be touched there. If progress is below 100, loading stops and
     * the error page shows; the flag is cleared either way. For example, with the default 10, a
     * page at 60 percent after 10000 ms shows the error page, while one at 100 is left alone.
     */
    public void setTimerWorking() {
        if (!isTimerWorking) {
            isTimerWorking = true;
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (tTask == null) {
                tTask = new TimerTask() {
                    @Override
                    public void run() {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null && mWebView.getProgress() < 100) {
                                    LogUtils.d("mWebView.getProgress()=" + mWebView.getProgress());
                                    mWebView.stopLoading();
                                    isWebFailed = true;
                                    errorPageShow();
                                }
                                isTimerWorking = false;
                                LogUtils.d("isTimerWorking=" + isTimerWorking);
                            }
                        };
                        mActivity.runOnUiThread(r);
                    }
                };
            }
            mTimer.schedule(tTask, mTimeOut * 1000);
        }
    }


    /**
     * Builds the content first, because setContentView adds mRlMain. Only a notched screen in
     * portrait gets a status-bar spacer with real height. The navigation bar is hidden last. Call
     * this before the view is attached.
     */
    public void show() {
        mRlMain = initContentView();
        NotchUtils.initNotch(mActivity);
        NotchUtils.isNotch(new NotchUtils.NotchCallback() {
            @Override
            public void isNotch(boolean hasNotch) {
                if (hasNotch && NotchUtils.isPortrait(mActivity)) {
                    setContentView(true);
                } else {
                    setContentView(false);
                }
            }
        });
        hideBottomNav();
    }
}
