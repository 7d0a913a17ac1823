/*
 * Shows a web page in a configurable WebView screen for login or payment, set up entirely from
 * intent extras in onCreate. A JavaScript bridge object built around a shared Handler, plus the
 * page callbacks, drive that Handler, whose message codes load URLs, restart the view's timer,
 * close the screen, verify a login or open an external browser. Every dispatching close goes
 * through finishActivity, which reports a fixed result code to the platform callback. File picks
 * from the page go through the photo picker and are answered in onActivityResult, and on pause a
 * delayed check closes the screen when a named root activity is found on top.
 */
package com.talrovio.onesdk.view.web.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.json.JSONException;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.activity.BaseActivity;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.utils.KeyBoardUtils;
import com.talrovio.onesdk.view.web.forjs.JSWebObject;
import com.talrovio.onesdk.view.web.tools.PhotoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * webview 界面
 */
public class WebviewActivity extends BaseActivity {

    /**
     * The fields below are filled once from intent extras in onCreate.
     */
    private CustomerWebView mCustomerWebView;
    /**
     * Inner WebView taken from the custom view once it is built; handler case 0 checks it for null
     * before use.
     */
    private WebView mWebView;
    /**
     * Decides which platform callback finishActivity fires and whether handler code 2 dispatches;
     * any value other than 1 or 2 dispatches nothing.
     */
    private int mWebViewType = 0;//webview类别 (1 login,2 pay)
    private int mThemeColor;//标题栏颜色
    private int mTitleBar;//标题栏展示状态
    private String mUrl;//web地址
    /**
     * Sent unchanged as old_ticket in the verify request.
     */
    private String mTicket;//旧版的登录凭证
    private int mIsShowBack;// 返回按钮展示状态
    private int mIsShowClose;// 关闭按钮展示状态

    /**
     * Created in onCreate before the web view builder because the JavaScript object captures it;
     * its queue is cleared on reload and in onDestroy.
     */
    private MyHandler mHandler;

    /**
     * Pending file-chooser callback from the page, set back to null once answered so the same
     * callback is not answered twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code passed to the photo picker and matched in onActivityResult.
     */
    private static final int PHOTO_REQUEST = 100;

    private boolean mIsShowTitle;// 标题是否展示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取传过来的值
        Bundle bundle = getIntent().getExtras();
        mThemeColor = bundle.getInt("theme_color");
        mTitleBar = bundle.getInt("title_bar");
        mUrl = bundle.getString("url");
        mWebViewType = bundle.getInt("webview_type");
        mTicket = bundle.getString("ticket");
        // Missing extras fall back to showing the title, back flag 1 and close flag 0; int extras
        // read without a default come back as 0.
        mIsShowTitle = bundle.getBoolean("is_show_title", true);
        mIsShowBack = bundle.getInt("is_show_back", 1);
        mIsShowClose = bundle.getInt("is_show_close", 0);
        //设置界面方向
        int screenOri = bundle.getInt("screen_ori", 1);
        // Only 1, which is also the default, locks portrait; any other value uses sensor
        // landscape.
        if (1 == screenOri) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        mHandler = new MyHandler(this);
        mCustomerWebView = new CustomerWebView.Builder(this) //构造webview构造器
                .url(mUrl)// 链接
                .JSWebObj(new JSWebObject(mHandler))//javascript交互对象
                .themeViewType(mThemeColor)
                .titleViewType(mTitleBar)
                .backViewType(mIsShowBack)
                .closeViewType(mIsShowClose)
                .reloadListener(new CustomerWebView.onReloadListener() {
                    @Override
                    public void reloadListener(WebView view) {
                        // A reload drops every queued handler message so earlier URL loads or
                        // closes do not act on the new page.
                        removeAllMsg();
                    }
                })
                .WebChromeClientListener(new CustomerWebView.onWebChromeClientListener() {
                    @Override
                    public void onReceivedTitle(WebView view, String title, boolean isWebFailed, TextView titleView) {
                        if (titleView != null) {
                            // The title is shown only when the load did not fail, the title does
                            // not start with http, does not contain game_id and titles are
                            // enabled; otherwise the title view keeps its current text.
                            if (!isWebFailed && !title.startsWith("http") && !title.contains("game_id")) {
                                if (mIsShowTitle) {
                                    titleView.setText(title);
                                }
                            }
                        }
                    }

                    @Override
                    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        // Kept until onActivityResultAboveL answers it with the picked image or
                        // null.
                        mUploadCallbackAboveL = filePathCallback;
                        PhotoUtils.openPic(WebviewActivity.this, PHOTO_REQUEST);
                    }
                })
                .backListener(new CustomerWebView.onBackListener() {
                    @Override
                    public void backListener(WebView webView) {
                        // Walks web history first and closes with dispatch only when there is
                        // nothing to go back to.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finishActivity(true);
                        }
                    }
                })
                .closeListener(new CustomerWebView.onCloseListener() {
                    @Override
                    public void closeListener(WebView webView) {
                        finishActivity(true);
                    }
                })
                .createWebView();// 构建webview
        setContentView(mCustomerWebView);//设置展示
        mCustomerWebView.show();


        // Read after createWebView so the field points at the built view; handler case 0 and
        // onKeyDown use it.
        mWebView = mCustomerWebView.getWebView();

        //初始化软键盘
        KeyBoardUtils.getInstance(this).init();

        LogUtils.d("NotchUtils.getStatusBarHeight()" + NotchUtils.getStatusBarHeight());
    }


    private void removeAllMsg() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:
                // Results arriving without a pending chooser callback are ignored.
                if (mUploadCallbackAboveL == null) return;

                onActivityResultAboveL(requestCode, resultCode, data);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {

        if (requestCode != PHOTO_REQUEST || mUploadCallbackAboveL == null) {
            return;
        }

        // Stays null on cancel, on a missing intent or a missing data string; passing null tells
        // the WebView no file was chosen.
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // Clearing the field after answering keeps a later result from reusing a callback the
        // WebView has already consumed.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Created in onCreate, so it runs on the UI thread's looper; the weak reference makes it drop
     * messages once the activity has been collected.
     */
    private class MyHandler extends Handler {
        private final WeakReference<WebviewActivity> mActivity;

        public MyHandler(WebviewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebviewActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Codes: 0 scrolls to top and loads the URL in msg.obj, 1 restarts the custom view's
            // timer, 2 closes, 3 handles a login result, 4 opens the URL in msg.obj through an app
            // chooser.
            switch (msg.what) {
                case 0:
                    String url = (String) msg.obj;
                    if (mWebView != null) {
                        mWebView.scrollTo(0, 0);
                        mWebView.loadUrl(url);
                    }
                    break;
                case 1:
                    mCustomerWebView.setTimerWorking();
                    break;
                // Only pay screens dispatch the pay callback on this close; other types close
                // without reporting anything.
                case 2:
                    //这里是返回到游戏的情况
                    if (mWebViewType == 2) {
                        activity.finishActivity(true);
                    } else {
                        activity.finishActivity(false);
                    }
                    break;
                case 3:
                    // Handled only for login screens: the JSON string in the result bundle
                    // supplies token and user_name, which are saved with apply, and then sign and
                    // user_id go to verify.
                    if (mWebViewType == 1) {

                        try {
                            String result = msg.getData().getString("result", "");
                            JSONObject jResult = JsonUtils.parseObject(result);
                            SharedPreferences.Editor loveUserInfo = PlatformModule.getInstance().getActivity().getSharedPreferences("loveUserInfo", Context.MODE_PRIVATE).edit();
                            loveUserInfo.putString("token", jResult.getString("token"));
                            loveUserInfo.putString("user_name", jResult.getString("user_name"));
                            loveUserInfo.apply();

                            verify(jResult.getString("sign"), jResult.getString("user_id"));

                        } catch (JSONException e) {
                            // If JSON handling throws, the remaining steps are skipped, nothing
                            // further is reported and the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    break;
                case 4:
                    String data = (String) msg.obj;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(data);
                    intent.setData(content_url);
                    // Wrapping the view intent in a chooser makes the system ask which app opens
                    // the link.
                    activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    break;
            }
        }

        /**
         * Puts sign as token, the user id and the old ticket into a JSON body, turns its string
         * into a token through generateToken and sends it with the user id to loginVerify; the
         * serialized response and its code go to loginResult. A failed put is only logged, so a
         * partial body is still sent.
         */
        private void verify(String sign, String user_id) {
            JSONObject mapParams = new JSONObject();
            try {
                mapParams.put("token", sign);
                mapParams.put("user_id", user_id);
                mapParams.put("old_ticket", mTicket);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String s = mapParams.toJSONString();

            PlatformHttp.loginVerify(user_id,
                    PlatformHttp.generateToken(s), new OSCommonListener() {
                        @Override
                        public void onFinish(RespDTO data) {
                            PlatformCallback.getInstance().loginResult(JsonUtils.toJSONString(data), data.code, true);
                        }
                    });

        }
    }


    /**
     * With isDispatch true, type 2 reports pay code 201 and type 1 login code -4, both with empty
     * data; the activity finishes in every case.
     */
    public void finishActivity(boolean isDispatch) {
        if (isDispatch) {
            if (mWebViewType == 2) {
                PlatformCallback.getInstance().payResult("", 201);
            } else if (mWebViewType == 1) {
                PlatformCallback.getInstance().loginResult("", -4);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages and the onPause check runnable so none of them run after
        // destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCustomerWebView != null) {
            mCustomerWebView = null;
        }
        // Releases the keyboard helper set up by init in onCreate.
        KeyBoardUtils.getInstance(this).setDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches; other keys return false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finishActivity(true);
            }
            return true;
        }
        return false;
    }


    /**
     * 判断love 原Activity是否在前台
     **/
    public static boolean isLuaActivityTop(Context context) {
        // Scans up to 100 running tasks for one whose top activity has the named class; any
        // exception is logged and treated as false.
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getClassName().equals("com.talrovio.lovesdk.view.YFRootActivity")) {
                    LogUtils.d("YFRootActivity");
                    return true;
                }
            }
            LogUtils.d("YFRootActivity  false");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            // The handler already runs on the UI thread, so runOnUiThread executes the check
            // directly; this close uses finish rather than finishActivity, so no platform result
            // is reported.
            mHandler.postDelayed(new Runnable() {//延迟检查原Activity是否在前台，是则关闭webview
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLuaActivityTop(WebviewActivity.this)) {
                                LogUtils.d("YFRootActivity finish");
                                finish();
                            }
                        }
                    });
                }
            }, 100);
        }
    }
}
