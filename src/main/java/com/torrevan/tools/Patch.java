/*
 * Asks the server whether a patch applies to this client and saves the settings it returns on the
 * device. checkPatchSituation puts the context and listener into instance fields, then runs
 * checkPatchTask. The task's doInBackground calls checkPatch, which builds a signed JSON body and
 * posts it. onPostExecute parses the reply on the main thread, writes each non-empty content entry
 * through SPTool and reports exactly one result code to the listener. The request and the reply
 * are also passed to aliYunSls, each on its own thread. mContext and callback are replaced on
 * every call, so overlapping checks all see the latest values.
 */
package com.torrevan.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.torrevan.tools.params.PatchParams;
import com.torrevan.tools.params.ResponseCode;
import com.torrevan.tools.tool.CommonSettings;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ParamsTool;
import com.torrevan.tools.tool.RequestTool;
import com.torrevan.tools.tool.SPTool;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

class Patch {
    private Context mContext;
    private GlobalAnnouncement.InitListener callback;
    private static Patch instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static Patch getInstance() {
        if (instance == null) {
            instance = new Patch();
        }
        return instance;
    }

    public Patch() {
    }

    /**
     * The context and listener must be stored before the task starts, because checkPatch and
     * onPostExecute read them from the fields rather than from parameters.
     */
    public void checkPatchSituation(Context context, PatchParams patchParams, GlobalAnnouncement.InitListener iCallback) {
        callback = iCallback;
        mContext = context;
        // An AsyncTask instance can be executed only once, so every check builds a new task.
        checkPatchTask task = new checkPatchTask();
        // From HONEYCOMB on, execute() runs tasks one after another, so the thread pool is chosen
        // explicitly to let this check run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 并发执行
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, patchParams);
        } else {
            task.execute(patchParams);
        }
    }

    /**
     * Signs the request and posts it. For appId "a", clientId "c", nonce 7 and timestamp T, the
     * sorted plaintext is "appId=a&clientId=c&nonce=7&timestamp=T&key=K", and the signature is the
     * lowercase MD5 of that string. The returned value is the raw response text from RequestTool.
     */
    private String checkPatch(PatchParams patchParams) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", patchParams.getAppId());
        paramsMap.put("timestamp", System.currentTimeMillis()); // 毫秒时间戳
        // Math.random() is below 1, so the nonce always falls in the range 0 to 99.
        paramsMap.put("nonce", (int) (Math.random() * 100));// 随机数 用于生成签名
        Map<String, Object> dataParams = new HashMap<String, Object>();
        dataParams.put("clientId", patchParams.getData().getClientId());
        paramsMap.put("data", new JSONObject(dataParams));

        // TreeMap按照ASCII排序
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        StringBuilder signPlainTextStringBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            // The nested data object is flattened so its keys, such as clientId, sort alongside
            // the top-level keys. The "data" key itself never appears in the plaintext, yet the
            // posted body keeps it nested.
            if (entry.getValue() instanceof JSONObject) {
                sortedMap.putAll(ParamsTool.json2Map(entry.getValue().toString()));
            } else {
                sortedMap.put(entry.getKey(), entry.getValue());
            }

        }

        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            String tempValue = "";
            // Both a real null and the text "null" sign as an empty value, for example
            // "clientId=&".
            if (entry.getValue() != null && !entry.getValue().toString().equals("null")) {
                tempValue = entry.getValue().toString();
            }
            signPlainTextStringBuilder.append(entry.getKey())
                    .append("=")
                    .append(tempValue)
                    .append("&");
        }
        // The app key always comes last, after the sorted pairs, and is never put into the posted
        // body.
        signPlainTextStringBuilder.append("key=").append(patchParams.getAppKey());
        String sign = ParamsTool.getMd5(signPlainTextStringBuilder.toString()).toLowerCase();
        // The signature is added only after the plaintext is finished, so it is not part of its
        // own input.
        paramsMap.put("signature", sign);

        // 日志中不输出签名密钥
        String maskedPlainText = signPlainTextStringBuilder.substring(0,
                signPlainTextStringBuilder.lastIndexOf("key=")) + "key=***";

        LogTool.d("checkPatch: " + new JSONObject(paramsMap));
        LogTool.d("plaintext: " + maskedPlainText);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("checkPatch", new JSONObject(paramsMap).toString());
        hashMap.put("plaintext", maskedPlainText);
        aliYunSls(mContext, "announcement_checkPatch", hashMap);

        // RequestTool reads its context from a static field, so that field is set just before the
        // post.
        RequestTool.context = mContext;
        return RequestTool.httpPost(CommonSettings.getInstance().getBaseUrl() + "/mg/sdk/patch", new JSONObject(paramsMap).toString());
    }

    /**
     * Starts a new thread for each report and returns at once without waiting. Only the action and
     * the map vary; the three labels are fixed.
     */
    public static void aliYunSls(final Context context, final String action, final HashMap<String, Object> hashMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String logRootActivity = "log";
                String logModule = "init";
                String status = "sdkclient";
                Point.reportCustomLog(context, logRootActivity, logModule, action, status, hashMap);
            }
        }).start();
    }

    class checkPatchTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {

            // If the argument is not a PatchParams, the default PatchParams is kept and checkPatch
            // still runs with it.
            PatchParams patchParams = new PatchParams();
            try {
                patchParams = (PatchParams) params[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return checkPatch(patchParams);
        }

        @Override
        protected void onPostExecute(String result) {

            LogTool.d("onPostExecute: " + result);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("result", result);
            aliYunSls(mContext, "announcement_checkPatch_result", hashMap);

            try {
                // A reply that is not valid JSON throws here and ends in the catch block as
                // REQUEST_FAILED.
                JSONObject resultJsonObject = new JSONObject(result);
                // optInt returns 0 when "code" is missing, and 0 falls to the default branch.
                int code = resultJsonObject.optInt("code");
                switch (code) {
                    case 200:
                        // If "data" or "content" is missing, the next line throws, and the catch
                        // block reports REQUEST_FAILED.
                        JSONObject jsonObject = resultJsonObject.optJSONObject("data").optJSONObject("content");
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (TextUtils.isEmpty(jsonObject.optString(key))) {
                                continue;
                            }

                            // A value such as "30" is stored as the int 30. A value such as "3.5",
                            // or one outside the int range, is stored as a string.
                            if (canConvertToInteger(jsonObject.optString(key))) {
                                SPTool.putValue(mContext, key, Integer.parseInt(jsonObject.optString(key)));
                            } else {
                                SPTool.putValue(mContext, key, jsonObject.optString(key));
                            }
                        }

                        callback.onInitResult(ResponseCode.PATCH_INIT_SUCCESS, "patch check success");
                        break;
                    default:
                        LogTool.e("patch check failed");
                        callback.onInitResult(ResponseCode.REQUEST_FAILED, "patch check failed");
                        break;
                    // Matching does not depend on the order of the cases, so code 2020 reaches
                    // this branch even though it comes after default.
                    case 2020:
                        LogTool.e("sdk patch not found");
                        callback.onInitResult(ResponseCode.SDK_PATCH_NOT_FOUND, "sdk patch not found");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogTool.e("onPostExecute, exception(" + e.getMessage() + ")");
                callback.onInitResult(ResponseCode.REQUEST_FAILED, "patch check failed");
            }
        }

        /**
         * Returns true only for text that Integer.parseInt accepts, for example "-12" but not "
         * 12" or "12.0".
         */
        public boolean canConvertToInteger(String str) {
            try {
                Integer.parseInt(str);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
}
