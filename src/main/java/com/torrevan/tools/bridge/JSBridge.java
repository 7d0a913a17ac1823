/*
 * Exposes native actions to an H5 page through a JS bridge. The page calls webCallNativeSyn or
 * webCallNativeAsyn with a JSON message that holds a method name, a platform and optional content.
 * jsBridgeParse accepts only platform "3". It uses reflection to call the public method with that
 * name on this class, passing the content as a single String argument when there is content and no
 * argument otherwise. Handlers pass the real work to OnWebCallListener or start an Intent, and
 * they answer with JSON tagged platform "1". Any failure, including an unknown method name, is
 * logged and becomes an empty reply.
 */
package com.torrevan.tools.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torrevan.tools.tool.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * @Description: 与H5页面的JSBridge接口
 */
public class JSBridge {

    private final Activity mActivity;
    /**
     * Holds the handler from the latest webCallNativeAsyn call; returnString(String, JSONObject)
     * sends its reply through it.
     */
    private CompletionHandler<String> mCompletionHandler;
    private final OnWebCallListener listener;

    public JSBridge(Activity activity, final OnWebCallListener onWebCallListener) {
        this.mActivity = activity;

        this.listener = onWebCallListener;
    }

    /**
     * 注意这里不能混淆，否则js调用的时候找不到该方法
     *
     * @param content - H5传过来的JSON格式的String
     * @return JSON格式的String
     */
    @JavascriptInterface
    public String webCallNativeSyn(final Object content) {
        // A null message gets an empty string back without being parsed.
        String returnValue = "";
        LogTool.e("webCallNativeSyn ========== " + content);
        if (null == content) {
            return returnValue;
        }
        return jsBridgeParse(content);
    }

    @JavascriptInterface
    public void webCallNativeAsyn(final Object content, CompletionHandler<String> handler) {
        LogTool.e("webCallNativeAsyn ========== " + content);
        if (null == content) {
            // For a null message, the handler is neither stored nor completed.
            return;
        }
        // The handler is saved before parsing, so a method called during the parse can reply
        // through returnString(String, JSONObject).
        this.mCompletionHandler = handler;

        // The handler is completed right away with the result of the parse, so here the async call
        // answers as the sync one does.
        handler.complete(jsBridgeParse(content));
    }


    private String jsBridgeParse(Object content) {
        String returnValue = "";

        try {
            JSONObject jsonObject = null;
            // Content may arrive as a JSONObject or a String. Any other type fails the cast, and
            // the reply becomes "".
            if (content instanceof JSONObject) {
                jsonObject = (JSONObject) content;
            } else {
                jsonObject = new JSONObject((String) content);
            }
            LogTool.d(jsonObject.toString());

            String method = jsonObject.optString("method");
            String platform = jsonObject.optString("platform");
            String params = jsonObject.optString("content");
            LogTool.d("webCallNative ========== " + method + " ======= params: " + params);

            // A message with any other platform, for example "1", is ignored, and the reply is "".
            if (!"3".equals(platform)) {
                return returnValue;
            }
            // An empty or "null" content calls the overload with no argument. For example,
            // {"method":"closeWebView","platform":"3"} reaches closeWebView().
            if (!TextUtils.isEmpty(params) && !"null".equals(params)) {
                returnValue = invokeWithString(method, params);
            } else {
                returnValue = invokeWithoutContent(method);
            }

            LogTool.d("webCallNative ========== " + method + " ======= returnValue: " + returnValue);
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("webCallNativeException ========== " + e.getMessage());
        }

        return returnValue;
    }

    // 反射方法Start>>
    protected String invokeWithString(String methodName, String params)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod finds only public methods, inherited ones included, that take exactly one
        // String. An unknown name throws NoSuchMethodException, and a return value that is not a
        // String fails the cast; both end in the caller's catch block.
        Method method = getClass().getMethod(methodName, String.class);
        return (String) method.invoke(this, params);
    }

    protected String invokeWithoutContent(String methodName)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = getClass().getMethod(methodName);
        return (String) method.invoke(this);
    }

    // <<<<反射方法End

    protected String returnString(String methodName) throws JSONException {
        // 封装数据
        JSONObject result = new JSONObject();
        // Example reply: {"method":"zfShare","platform":"1"}.
        result.put("method", methodName);
        result.put("platform", "1");
        return result.toString();
    }

    public void returnString(String methodName, JSONObject content) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("method", methodName);
        result.put("platform", "1");
        result.put("content", content);
        // The reply goes through the handler saved by the most recent webCallNativeAsyn call, not
        // through a return value.
        mCompletionHandler.complete(result.toString());
    }

    public String zfShare(String params) throws JSONException {
        // If "shareString" is missing, this throws JSONException, and the page gets an empty
        // reply.
        JSONObject jsonObject = new JSONObject(params);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(jsonObject.getString("shareString")));
        mActivity.startActivity(intent);

        return returnString("zfShare");
    }

    /**
     * 打开内部页面
     */
    public String openWebView(String params) throws JSONException {
        JSONObject jsonObject = new JSONObject(params);
        listener.onOpenWebView(jsonObject.getString("url"));
        return returnString("openWebView");

    }

    /**
     * 关闭webview
     */
    public String closeWebView() throws JSONException {
        listener.closeWebView();
        return returnString("closeWebView");
    }


    /**
     * 获取通知中心Notice数据信息
     */
    public String sendNoticeList() throws JSONException {

        // This reply is built here rather than through returnString so that the list can nest
        // under content.serverReturnData.
        JSONArray noticeData = listener.onWebRequestNoticeList();

        Map<String, Object> map = new HashMap<>();
        map.put("method", "sendNoticeList");
        map.put("platform", 1);

        Map<String, Object> content = new HashMap<>();

        List<Map<String, Object>> serverReturnData = new ArrayList<>();
        for (int i = 0; i < noticeData.length(); i++) {
            // Every notice must contain all fourteen keys, because get throws on a missing key and
            // one bad notice empties the whole reply.
            JSONObject notice = noticeData.getJSONObject(i);
            Map<String, Object> serverReturnDataMap = new HashMap<>();
            serverReturnDataMap.put("noticeId", notice.get("noticeId"));
            serverReturnDataMap.put("sceneId", notice.get("sceneId"));
            serverReturnDataMap.put("language", notice.get("language"));
            serverReturnDataMap.put("title", notice.get("title"));
            serverReturnDataMap.put("tab", notice.get("tab"));
            serverReturnDataMap.put("tabLabel", notice.get("tabLabel"));
            serverReturnDataMap.put("image", notice.get("image"));
            serverReturnDataMap.put("content", notice.get("content"));
            serverReturnDataMap.put("startTime", notice.get("startTime"));
            serverReturnDataMap.put("endTime", notice.get("endTime"));
            serverReturnDataMap.put("encoding", notice.get("encoding"));
            serverReturnDataMap.put("priority", notice.get("priority"));
            serverReturnDataMap.put("times", notice.get("times"));
            serverReturnDataMap.put("badgeSwitch", notice.get("badgeSwitch"));
            serverReturnData.add(serverReturnDataMap);
        }
        content.put("serverReturnData", serverReturnData);
        map.put("content", content);

        return new JSONObject(map).toString();
    }

    /**
     * 数据打点
     */
    public String dataTrack(String params) throws JSONException {
        // This handles only direct calls, because jsBridgeParse routes empty content to the
        // overload with no argument.
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(params);
        // The whole parsed object is passed to the listener unchanged.
        listener.onDataTrack(jsonObject);
        return returnString("dataTrack");
    }

    /**
     * webview 主动调起Native接口
     */
    public interface OnWebCallListener {

        /**
         * 获取Notice信息
         */
        JSONArray onWebRequestNoticeList();

        /**
         * 处理打开webview，内部展示
         */
        void onOpenWebView(String url);

        /**
         * 关闭webview
         */
        void closeWebView();

        /**
         * 处理打点逻辑
         */
        void onDataTrack(JSONObject jsonObject);
    }
}
