/*
 * Fetches a list of promotional images for one screen position from the server and shows them one
 * dialog at a time. checkFacePhotoAndShow first reads the stored before-login and after-login
 * switches, then runs checkDialogTask, which signs and posts the request off the UI thread and
 * parses the JSON reply in onPostExecute. Items whose sdkVersion the installed app version has
 * reached are dropped. The rest go into a queue that showFacePhotoRecursively drains, opening the
 * next dialog when the previous one is dismissed. The singleton keeps the activity, listener and
 * queue in fields, and each new call overwrites them.
 */
package com.torrevan.tools;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.torrevan.tools.params.FacePhotoData;
import com.torrevan.tools.params.FacePhotoLocation;
import com.torrevan.tools.params.FacePhotoParams;
import com.torrevan.tools.params.ResponseCode;
import com.torrevan.tools.tool.CommonSettings;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ParamsTool;
import com.torrevan.tools.tool.RequestTool;
import com.torrevan.tools.tool.SPTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacePhotoDialogLauncher {

    /**
     * Holds the items still waiting to be shown. Each successful response replaces the whole
     * queue, and showFacePhotoRecursively polls items from it.
     */
    private Queue<FacePhotoData> dataList = new LinkedList<>();

    private Activity mActivity;

    private FacePhotoLauncherListener mListener;

    private static FacePhotoDialogLauncher instance ;

    /**
     * The instance is created on the first call, and later calls get the same one. Its fields
     * therefore carry over between requests.
     */
    public static FacePhotoDialogLauncher getInstance() {
        if (instance == null) {
            instance = new FacePhotoDialogLauncher();
        }
        return instance;
    }

    public void checkFacePhotoAndShow(Activity activity, FacePhotoParams facePhotoParams, FacePhotoDialogLauncher.FacePhotoLauncherListener listener) {
        // These are stored in fields because the async task and the dialog callbacks read them
        // later, after this method has returned.
        mActivity = activity;
        mListener = listener;

        int location = facePhotoParams.getData().getLocation();

        // Only these two locations have stored switches. Any other location goes straight to the
        // request.
        if(location == FacePhotoLocation.BEFORE_SDK_LOGIN) {
            if(SPTool.getFacePhotoSwitchBeforeLogin(mActivity) == CommonSettings.FacePhotoSwitchType.CLOSE.getType()) {
                LogTool.d("before sdk login face photo switch is close");
                mListener.onFacePhotoDismiss(ResponseCode.ANNOUNCEMENT_SKIP, "before sdk login face photo switch is close");
                return;
            }
        } else if(location == FacePhotoLocation.AFTER_SDK_LOGIN){
            if(SPTool.getFacePhotoSwitchAfterLogin(mActivity) == CommonSettings.FacePhotoSwitchType.CLOSE.getType()) {
                LogTool.d("after sdk login face photo switch is close");
                mListener.onFacePhotoDismiss(ResponseCode.ANNOUNCEMENT_SKIP, "after sdk login face photo switch is close");
                return;
            }
        }

        checkDialogTask task= new checkDialogTask();

        // From Honeycomb on, execute() runs tasks one at a time on a shared thread.
        // THREAD_POOL_EXECUTOR lets this request run alongside other tasks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,facePhotoParams);
        } else {
            task.execute(facePhotoParams);
        }


    }

    /**
     * doInBackground runs the signed request on a worker thread. onPostExecute then handles the
     * reply on the UI thread, where dialogs can be created.
     */
    class checkDialogTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... objects) {
            FacePhotoParams params = new FacePhotoParams();
            try {
                // If the argument is not a FacePhotoParams, the request goes out with a freshly
                // constructed FacePhotoParams instead.
                params = (FacePhotoParams)objects[0];
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return checkFacePhotoSituation(params);
        }

        @Override
        protected void onPostExecute(String result) {
            LogTool.d("onPostExecute: " + result);
            if(TextUtils.isEmpty(result)) {
                mListener.onFacePhotoDismiss(ResponseCode.REQUEST_FAILED, "empty response data");
            } else {
                JSONObject response;
                try {
                    response = new JSONObject(result);
                } catch(JSONException e) {
                    e.printStackTrace();
                    LogTool.e("onPostExecute, jsonException: " + e.getMessage());
                    // Reply text that cannot be parsed as JSON is reported the same way as an
                    // empty reply.
                    mListener.onFacePhotoDismiss(ResponseCode.REQUEST_FAILED, "empty response data");
                    return;
                }
                // Only code 200 counts as success. If the code is missing, optInt returns 0 and
                // the server's msg is reported as a failure.
                if(response.optInt("code") == 200) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    if(jsonArray != null && jsonArray.length() > 0) {
                        dataList = generateFacePhotoDataList(jsonArray);
                        // Called even if the version check dropped every item. An empty queue then
                        // ends at once with DISMISS.
                        showFacePhotoRecursively();
                    } else {
                        mListener.onFacePhotoDismiss(ResponseCode.EMPTY_FACE_PHOTO, "empty face photo");
                    }
                } else {
                    mListener.onFacePhotoDismiss(ResponseCode.REQUEST_FAILED, "request failed: " + response.optString("msg"));
                }
            }
        }
    }

    private String checkFacePhotoSituation(FacePhotoParams facePhotoParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", facePhotoParams.getAppId());
        // A number from 0 to 99 that goes into the signed text together with the timestamp.
        params.put("nonce", (int)(Math.random() * 100));
        params.put("timestamp", System.currentTimeMillis());
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("serverId", facePhotoParams.getData().getServerId());
        dataParams.put("roleId", facePhotoParams.getData().getRoleId());
        dataParams.put("regionCode", facePhotoParams.getData().getRegionCode());
        dataParams.put("sdkAccountId", facePhotoParams.getData().getSdkAccountId());
        dataParams.put("channelSortId", facePhotoParams.getData().getChannelSortId());
        // The location is stored as a string so that every value in the nested data object is a
        // string.
        dataParams.put("location", "" + facePhotoParams.getData().getLocation());
        params.put("data", new JSONObject(dataParams));

        // Keys come out in string order, giving plain text like
        // appId=7&channelSortId=3&location=1&nonce=42&regionCode=cn&roleId=9&sdkAccountId=5&serverId=2&timestamp=T&key=
        // followed by the app key.
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        StringBuilder plainText = new StringBuilder();

        // The nested data object is flattened into the same sorted map as the top-level keys, so
        // its fields are signed as plain key=value pairs. The signature itself is added to params
        // only after this loop, so it is not part of the signed text.
        for(Map.Entry<String, Object> entry : params.entrySet()) {
            if(entry.getValue() instanceof JSONObject) {
                sortedMap.putAll(ParamsTool.json2Map(entry.getValue().toString()));
            } else {
                sortedMap.put(entry.getKey(), entry.getValue());
            }
        }

        for(Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            String value = "";
            // Null values and the literal text "null" both become empty. For example, a null
            // roleId produces "roleId=&".
            if(entry.getValue() != null && !entry.getValue().toString().equals("null")) {
                value = entry.getValue().toString();
            }
            plainText.append(entry.getKey()).append("=").append(value).append("&");
        }
        plainText.append("key=").append(facePhotoParams.getAppKey());

        // The MD5 of the plain text, in lowercase, is sent under "signature" next to the
        // unflattened params.
        String sign = ParamsTool.getMd5(plainText.toString()).toLowerCase();
        params.put("signature", sign);
        LogTool.d("checkFacePhotoSituation: " + new JSONObject(params));
        LogTool.d("checkFacePhoto url: " + ParamsTool.getBaseUrl()
                + "/mg/advertisement/list");
        // RequestTool reads its context from this static field, so the field is set just before
        // the post.
        RequestTool.context = mActivity;
        return RequestTool.httpPost(ParamsTool.getBaseUrl()
                + "/mg/advertisement/list", new JSONObject(params).toString());
    }

    /**
     * Builds the queue in array order. An element that makes getJSONObject throw is skipped by the
     * catch, and an item blocked by the version check is left out.
     */
    private Queue<FacePhotoData> generateFacePhotoDataList(JSONArray jsonArray) {
        Queue<FacePhotoData> list = new LinkedList<>();
        LogTool.e("dataList Size : " + jsonArray.length());
        for(int i = 0; i < jsonArray.length(); i++) {
            try {
                FacePhotoData data = new FacePhotoData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject != null) {
                    data.setName(jsonObject.optString("name"));
                    // optString returns an empty string for a missing key, so an item without
                    // sdkVersion never has a null version.
                    data.setMainImageUrl(jsonObject.optString("mainImageUrl"));
                    JSONArray auxiliaryJsonArray = jsonObject.optJSONArray("subImageList");
                    if(auxiliaryJsonArray != null && auxiliaryJsonArray.length() > 0) {
                        String[] auxiliaryArray = new String[auxiliaryJsonArray.length()];
                        for(int j = 0; j < auxiliaryJsonArray.length(); j++) {
                            auxiliaryArray[j] = auxiliaryJsonArray.optString(j);
                        }
                        data.setAuxiliaryImageUrl(auxiliaryArray);
                    }
                    data.setAllowCloseSwitch(jsonObject.optInt("allowCloseSwitch"));
                    data.setCloseButtonImage(jsonObject.optString("closeButtonImage"));
                    data.setJumpLink(jsonObject.optString("jumpLink"));
                    data.setFirstLoginShow(jsonObject.optInt("firstLoginShow"));
                    data.setSdkVersion(jsonObject.optString("sdkVersion"));
                }
                if(blockVersionCheck(data)){
                    list.add(data);
                }
                LogTool.e("dataList Size : " + list.size());
            } catch (JSONException e) {
                e.printStackTrace();
                LogTool.e("generateFacePhotoDataList, jsonException: " + e.getMessage());
            }
        }
        return list;
    }

    /**
     * First called from onPostExecute, then again from each dialog's onDismiss, so only one dialog
     * is open at a time. Each step polls one item, and once the queue is empty the listener gets
     * DISMISS.
     */
    private void showFacePhotoRecursively() {
        if(dataList.isEmpty()) {
            mListener.onFacePhotoDismiss(ResponseCode.DISMISS, "face photo empty now");
            return;
        }

        showFacePhotoDialog(dataList.poll(), new FacePhotoDialog.FacePhotoDialogListener() {
            @Override
            public void onShow(FacePhotoData data) {
                mListener.onFacePhotoShow(data);
            }

            @Override
            public void onClick(FacePhotoData data) {
                mListener.onClick(data);
            }

            @Override
            public void onDismiss() {
                // Dismissing a dialog moves on to the next queued item.
                showFacePhotoRecursively();
            }
        });
    }

    /**
     * Block the face photo depending on the current app version.
     *
     * @param data
     * @return false if the data is blocked
     */
    private boolean blockVersionCheck(FacePhotoData data) {
        // An item with an empty or missing sdkVersion is never blocked.
        if(data!=null && !TextUtils.isEmpty(data.getSdkVersion())){
            String targetVersion = data.getSdkVersion();
            try {
                PackageManager packageManager = mActivity.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
                String currentVersionName = packageInfo.versionName;
                // For example, if the app is 2.3.1 and sdkVersion is "2.3", compareVersionName
                // returns true and the item is dropped. If the app is 2.2.9, the item is kept.
                if(compareVersionName(currentVersionName, targetVersion)) {
                    LogTool.e("blockVersionCheck: " + "data blocked ");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the item is kept.
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     *
     * @param currentVersion
     * @param targetVersion
     * @return true if the current version is not below the target version, which means the data is blocked
     */
    private boolean compareVersionName(String currentVersion,String targetVersion){
        try {
            //Some test versions use markers such as alpha, beta or rc instead of "." separators
            currentVersion = replaceNonAlphanumericNoRegex(currentVersion);
            targetVersion = replaceNonAlphanumericNoRegex(targetVersion);

            // Parts are compared as integers, and a missing part counts as 0. For example,
            // "1.10.0" against "1.9" is decided at the second part, where 10 beats 9, and "1.0"
            // against "1" runs off the end as equal. Both return true.
            String[] currentNums = currentVersion.split("\\.");
            String[] targetNums = targetVersion.split("\\.");
            int maxLength = Math.max(currentNums.length, targetNums.length);
            for(int i=0;i<maxLength;i++){
                Integer currentNum = 0;
                Integer targetNum = 0;
                if(i<currentNums.length){
                    currentNum =  Integer.parseInt(currentNums[i]);
                }
                if(i<targetNums.length){
                    targetNum =  Integer.parseInt(targetNums[i]);
                }
                if(currentNum.compareTo(targetNum) == 0){
                    continue;
                }else {
                    return currentNum.compareTo(targetNum) >= 0;
                }
            }
            return true;
        } catch (Exception e) {
            LogTool.e("Exception : " + e.getMessage());
            return true;
        }
    }

    public static String replaceNonAlphanumericNoRegex (String originalString) {
        StringBuilder replacedString = new StringBuilder();
        boolean isPreviousNonDigit = false;

        for (int i = 0; i < originalString.length(); i++) {
            char currentChar = originalString.charAt(i);
            if (Character.isDigit(currentChar)) {
                replacedString.append(currentChar);
                isPreviousNonDigit = false;
            } else {
                if (!isPreviousNonDigit) {
                    replacedString.append(".");
                    isPreviousNonDigit = true;
                }
            }
        }


        // The length check keeps a lone "." as it is and only strips a dot that comes before other
        // characters.
        if (replacedString.length() > 1 && replacedString.charAt(0) == '.') {
            replacedString.deleteCharAt(0);
        }

        return replacedString.toString();
    }

    /**
     * A new dialog instance is made for each item.
     */
    private void showFacePhotoDialog(FacePhotoData data, FacePhotoDialog.FacePhotoDialogListener dialogListener) {
        // A new dialog is created for every item, and its listener moves the queue forward when it
        // closes.
        FacePhotoDialog dialog = new FacePhotoDialog(mActivity, dialogListener);
        dialog.showDialog(data, false);
    }

    public interface FacePhotoLauncherListener {
        void onFacePhotoShow(FacePhotoData facePhotoData);

        void onClick(FacePhotoData facePhotoData);

        void onFacePhotoDismiss(int reason, String message);
    }
}
