/*
 * Fetches a signed list of notices from a server, and if the list is not empty, shows it in a
 * full-screen AlertDialog that hosts a WebView page; every outcome is reported through one
 * listener. checkDialogAndShow screens the request, then starts CheckDialogTask in the background
 * along with a watchdog thread that reports a timeout. The task's onPostExecute parses the reply
 * and calls showDialog, which builds the dialog; doShow then wires up the WebView and its JS
 * bridge. All state is static, so the activity, listener, dialogs, WebView and notice list are
 * shared across calls, and each call replaces what the previous one stored.
 */
package com.torrevan.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.torrevan.tools.bridge.JSBridge;
import com.torrevan.tools.params.NoticeParams;
import com.torrevan.tools.params.NoticeSceneId;
import com.torrevan.tools.params.ResponseCode;
import com.torrevan.tools.tool.CommonSettings;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ParamsTool;
import com.torrevan.tools.tool.RequestTool;
import com.torrevan.tools.tool.ResourceTool;
import com.torrevan.tools.tool.SPTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * The window the user sees is the AlertDialog made in the constructor, not this Dialog itself.
 */
public class GlobalNoticeDialog extends Dialog {

    /**
     * Dismiss callbacks carry a ResponseCode value and a reason, for skips, errors and closes
     * alike.
     */
    public interface GlobalNoticeDialogListener {
        void onDialogShow();

        void onDialogDismiss(int dismissCode, String dismissReason);

        void onOpenWebView(String url);

        void onDataTrack(JSONObject json);
    }

    /**
     * Set by checkDialogAndShow before any instance is built, because the constructor passes it to
     * the superclass.
     */
    private static Activity mActivity;
    private static GlobalNoticeDialog dialog;
    private static JSBridge jsBridge;

    /**
     * Only one listener is held, so a newer call to checkDialogAndShow redirects the callbacks of
     * any earlier request still pending.
     */
    private static GlobalNoticeDialogListener listener;
    private static AlertDialog alertDialog;

    private static DWebView wvContent;

    /**
     * Holds the last non-empty "data" array from the server, which the page pulls through the
     * bridge.
     */
    private static JSONArray noticeList;

    /**
     * Replaces the static alertDialog each time, so showDialog's "is showing" check only sees the
     * dialog from before this one is built.
     */
    private GlobalNoticeDialog(int themeResId) {
        super(mActivity, themeResId);
        alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Precondition: noticeParams and its data must not be null. Rejections are reported
     * synchronously through onDialogDismiss; a result from the network arrives later on the UI
     * thread.
     */
    public static void checkDialogAndShow(Activity activity, NoticeParams noticeParams, GlobalNoticeDialogListener dialogListener) {
        mActivity = activity;
        listener = dialogListener;
        // Only the two SDK-login scenes consult a stored switch; a CLOSE value skips the request
        // with ANNOUNCEMENT_SKIP, and every other scene goes straight on.
        switch (noticeParams.getData().getSceneId()) {
            case NoticeSceneId.BEFORE_SDK_LOGIN:
                if (SPTool.getNoticeSwitchBeforeLogin(mActivity) == CommonSettings.NoticeSwitchType.CLOSE.getType()) {
                    LogTool.d("before sdk login notice switch is close");
                    listener.onDialogDismiss(ResponseCode.ANNOUNCEMENT_SKIP, "before sdk login notice switch is close");
                    return;
                }
                break;
            case NoticeSceneId.AFTER_SDK_LOGIN:
                if (SPTool.getNoticeSwitchAfterLogin(mActivity) == CommonSettings.NoticeSwitchType.CLOSE.getType()) {
                    LogTool.d("after sdk login notice switch is close");
                    listener.onDialogDismiss(ResponseCode.ANNOUNCEMENT_SKIP, "after sdk login notice switch is close");
                    return;
                }
                break;
            default:
                break;
        }
        // Both values are needed to build and sign the request, so an empty one stops here with
        // PARAMS_WRONG.
        if (noticeParams.getAppId().length() == 0 || noticeParams.getAppKey().length() == 0) {
            listener.onDialogDismiss(ResponseCode.PARAMS_WRONG, "appId or appKey empty");
            return;
        }
        if (CommonSettings.getInstance().getBaseUrl().length() == 0) {
            listener.onDialogDismiss(ResponseCode.EMPTY_LOAD_BASE_URL, "loadDialogBaseUrl empty");
            return;
        }

        final CheckDialogTask task = new CheckDialogTask();
        // Uses the thread pool so this request is not queued behind other AsyncTasks on the serial
        // executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, noticeParams);
        } else {
            task.execute(noticeParams);
        }
        // Report a timeout if the request takes longer than 5 seconds
        new Thread() {
            @Override
            public void run() {
                // The timeout is reported on the UI thread, where onPostExecute runs. A task not
                // finished there is cancelled, so code 2 is its only outcome.
                try {
                    // Blocks only this helper thread. If the task finishes within 5 seconds,
                    // nothing more happens here.
                    task.get(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    LogTool.e("global notice request timeout");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because the task may have finished
                            // between the timeout and this post. Cancelling stops onPostExecute
                            // from running, so a late reply cannot show the dialog after a timeout
                            // was reported.
                            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                                task.cancel(false);
                                listener.onDialogDismiss(ResponseCode.REQUEST_TIMEOUT, "global notice request timeout");
                            }
                        }
                    });
                }
            }
        }.start();
    }

    static class CheckDialogTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... params) {
            // If the argument is not a NoticeParams, the request is built from a default instance
            // instead of failing.
            NoticeParams noticeParams = new NoticeParams();
            try {
                noticeParams = (NoticeParams) params[0];
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return checkNoticeSituation(noticeParams);
        }

        @Override
        protected void onPostExecute(String result) {
            LogTool.d("onPostExecute: " + result);
            // An empty body, for example from a failed HTTP call, is reported as an empty list
            // rather than an error.
            if (TextUtils.isEmpty(result)) {
                listener.onDialogDismiss(ResponseCode.EMPTY_NOTICE_LIST, "empty notice list");
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                LogTool.e("onPostExecute: " + e.getMessage());
                // Malformed JSON is reported as a failed request.
                listener.onDialogDismiss(ResponseCode.REQUEST_FAILED, "request failed: " + e.getMessage());
                return;
            }
            // Only code 200 with a non-empty "data" array leads to a dialog. Any other code is
            // reported with the server's "msg".
            if (jsonObject.optInt("code") == 200) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    noticeList = jsonArray;
                    if (CommonSettings.getInstance().getShowNoticeBaseUrl() == null || CommonSettings.getInstance().getShowNoticeBaseUrl().length() == 0) {
                        listener.onDialogDismiss(ResponseCode.EMPTY_SHOW_BASE_URL, "empty base url");
                        return;
                    }
                    // The page is the show base URL followed by "/notice/index.html".
                    showDialog(CommonSettings.getInstance().getShowNoticeBaseUrl() + "/notice/index.html");
                } else {
                    listener.onDialogDismiss(ResponseCode.EMPTY_NOTICE_LIST, "empty notice list");
                }
            } else {
                listener.onDialogDismiss(ResponseCode.REQUEST_FAILED, "request failed: " + jsonObject.optString("msg"));
            }
        }
    }

    private static void showDialog(String url) {
        // Refuses a second dialog while one is on screen, reporting IS_SHOWING.
        if (alertDialog != null && alertDialog.isShowing()) {
            listener.onDialogDismiss(ResponseCode.IS_SHOWING, "global notice dialog is showing");
            return;
        }
        // The theme is looked up by resource name, so it must exist in the host app's resources.
        int dialogTheme = ResourceTool.getIdentifier(mActivity, "R.style.global_notice_dialog");
        dialog = new GlobalNoticeDialog(dialogTheme);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogTool.d("onGlobalNoticeDismiss");
                listener.onDialogDismiss(ResponseCode.DISMISS, "global notice dialog dismiss");
            }
        });
        dialog.doShow(url);
        // Reported after doShow has shown the window and started loading the page, not after the
        // page has rendered.
        listener.onDialogShow();
        LogTool.d("onShowDialog");
    }

    private void doShow(String url) {
        // The content view is set after show(), because an AlertDialog installs its own layout
        // when first shown and that would replace an earlier one.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceTool.getIdentifier(mActivity, "R.layout.dialog_global_notice"));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        wvContent = null;

        wvContent = (DWebView) getViewByWindow(window, "R.id.wv_content");
        wvContent.setBackgroundColor(Color.TRANSPARENT);
        wvContent.getBackground().setAlpha(0);
        WebSettings settings = wvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);// 开启DOM storage API 功能
        settings.setDatabaseEnabled(true);   //开启database storage API功能
        String cacheDirPath = mActivity.getFilesDir().getAbsolutePath();
        settings.setDatabasePath(cacheDirPath); //设置数据库路径
        final Button btnSkip = (Button) getViewByWindow(window, "R.id.btn_skip");
        // Hidden at first; it only appears if the page check below fails.
        btnSkip.setVisibility(View.GONE);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.onDialogDismiss(ResponseCode.SKIP, "global notice dialog skipped");
            }
        });
        // Runs on the thread that called doShow, which is the UI thread by way of onPostExecute.
        Handler handler = new Handler();
        // After 5000 ms, the page's isShowNoticeSuccess() is called. evaluateJavascript returns
        // its result as JSON text, so "true" hides the button, while "false", or "null" when the
        // function is missing, shows it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isShowNoticeSuccess(wvContent, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        boolean isShowNoticeSuccess = Boolean.parseBoolean(value);
                        if (isShowNoticeSuccess) {//valid notice and hide skip button
                            btnSkip.setVisibility(View.GONE);
                        } else {
                            btnSkip.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 5000);
        // The page drives the dialog through this bridge: it fetches noticeList, closes the
        // dialog, asks for a URL to be opened, and sends tracking JSON. Each of these is passed on
        // to the listener.
        jsBridge = new JSBridge(mActivity, new JSBridge.OnWebCallListener() {
            @Override
            public JSONArray onWebRequestNoticeList() {
                return noticeList;
            }

            @Override
            public void closeWebView() {
                alertDialog.dismiss();
                listener.onDialogDismiss(ResponseCode.DISMISS, "global notice dialog dismiss");
            }

            @Override
            public void onOpenWebView(String url) {
                listener.onOpenWebView(url);
            }

            @Override
            public void onDataTrack(JSONObject json) {
                listener.onDataTrack(json);
            }
        });
        // A null namespace registers the bridge methods under DSBridge's default namespace.
        wvContent.addJavascriptObject(jsBridge, null);
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView on the notice page. Links reach the host only
                // through the bridge's onOpenWebView.
                return true;
            }
        });
        // Loaded last, so the bridge and client are in place before the page starts calling them.
        wvContent.loadUrl(url);
    }

    private void isShowNoticeSuccess(DWebView dWebView, ValueCallback<String> resultCallback) {
        // Needs API 19 or later, the first release with evaluateJavascript.
        dWebView.evaluateJavascript("isShowNoticeSuccess()", resultCallback);
    }

    private View getViewByWindow(Window window, String resID) {
        // Looks up the view id by resource name through ResourceTool; the lookup returns null if
        // the layout lacks that view.
        return window.findViewById(ResourceTool.getIdentifier(mActivity, resID));
    }

    /**
     * Signature input: the top-level fields plus the data fields lifted to the top level, sorted
     * by key. For appId=a, nonce=7, timestamp=t and one data field sceneId=1, the input is
     * "appId=a&nonce=7&sceneId=1&timestamp=t&key=APPKEY", then lower-case MD5. The "data" key
     * itself is sent but not signed.
     */
    private static String checkNoticeSituation(NoticeParams noticeParams) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appId", noticeParams.getAppId());
        paramMap.put("timestamp", System.currentTimeMillis());
        // The nonce is an integer from 0 to 99, and the timestamp is in milliseconds.
        paramMap.put("nonce", (int) (Math.random() * 100));
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("sdkAccountId", noticeParams.getData().getSdkAccountId());
        dataMap.put("serverId", noticeParams.getData().getServerId());
        dataMap.put("gameLanguage", noticeParams.getData().getGameLanguage());
        dataMap.put("gameRegion", noticeParams.getData().getGameRegion());
        dataMap.put("sceneId", noticeParams.getData().getSceneId());
        dataMap.put("platform", noticeParams.getData().getPlatform());
        dataMap.put("channelSortId", noticeParams.getData().getChannelSortId());
        paramMap.put("data", new JSONObject(dataMap));
        // Flatten the parameters into sorted order and sign them with the app key
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        StringBuilder md5Data = new StringBuilder();
        for (Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> entry = it.next();
            // The nested data object is merged into the sorted map key by key, which is how its
            // fields end up signed at the top level.
            if (entry.getValue() instanceof JSONObject) {
                sortedMap.putAll(ParamsTool.json2Map(entry.getValue().toString()));
                continue;
            }
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            String value = "";
            // A null value, or the text "null", is signed as an empty value, so the input reads
            // "key=&".
            if (entry.getValue() != null) {
                if (!entry.getValue().equals("null")) {
                    value = entry.getValue().toString();
                }
            }
            md5Data.append(entry.getKey()).append("=").append(value).append("&");
        }
        // The key is appended last, with no trailing "&".
        md5Data.append("key=").append(noticeParams.getAppKey());
        String signature = ParamsTool.getMd5(md5Data.toString()).toLowerCase();
        // Added after the signature is computed, so the signature does not sign itself.
        paramMap.put("signature", signature);
        LogTool.d("checkNoticeSituation: " + new JSONObject(paramMap));
        // Set just before the post so that RequestTool has a context for this call.
        RequestTool.context = mActivity;
        // Returns the response body as a string, which onPostExecute then parses.
        return RequestTool.httpPost(CommonSettings.getInstance().getBaseUrl() + "/mg/notice/list", new JSONObject(paramMap).toString());
    }

}
