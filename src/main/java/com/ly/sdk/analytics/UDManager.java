/*
 * Registers the device with the LYSDK server and records whether the server accepted it.
 * collectDeviceInfo fills a UDevice from the Context and Build values. submitDeviceInfo sends such
 * a device with an MD5 signature as a GET to /user/addDevice, while reportDevice collects its
 * identifiers itself and POSTs them to /user/android/reportDevice. Both senders read the reply the
 * same way: a JSON state of 1 sets the SDK as inited and saves an activation report event, any
 * other state shows a toast and clears the flag, and the reply's msg is stored in the SDK params
 * under EXT_MSG.
 */
package com.ly.sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.entity.AndroidDeviceId;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.Installation;
import com.ly.sdk.utils.LYHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UDManager {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static UDManager instance;

    private UDManager() {
    }

    public static UDManager getInstance() {
        if (instance == null) {
            instance = new UDManager();
        }
        return instance;
    }

    public void submitUserInfo(Activity context, String gameServer, String appKey, UUserLog user) {
    }

    /**
     * 上传设备信息
     */
    public void submitDeviceInfo(Context context, String gameServer, String appKey, UDevice device) {
        try {
            Log.d("LYSDK", "begin submit device info to lyserver");

            // Numeric fields are turned into strings by prefixing "", so a null Integer field is
            // sent as the literal text "null".
            Map<String, String> map = new HashMap<>();
            map.put("appID", "" + device.getAppID());
            map.put("deviceID", device.getDeviceID());
            map.put("mac", device.getMac());
            map.put("deviceType", device.getDeviceType());
            map.put("deviceOS", "" + device.getDeviceOS());
            map.put("deviceDpi", device.getDeviceDpi());
            map.put("channelID", "" + device.getChannelID());

            map.put("osVersion", device.getPhoneVersion());
            map.put("packageName", device.getPackageName());
            map.put("channelSortId", LYSDK.getInstance().getSDKParams().getString("channelSortId"));
            // A null sub-channel is sent as "0"; a sub-channel of 7 is sent as "7".
            map.put("subChannelID", device.getSubChannelID() == null ? "0" : "" + device.getSubChannelID());
            map.put("deviceIds", new AndroidDeviceId(context).buildJson().toString());

            map.put("sdkVersionCode", LYSDK.getInstance().getSDKVersionCode());
            map.put("sessionId", AnalyticsUtil.getSessionId());
            map.put("reportExtension", LYUser.getInstance().getReferrerOriginal());
            map.put("appVersion", SDKTools.getVerionName(LYSDK.getInstance().getContext()));
            map.put("appBuild", SDKTools.getVersionCode(LYSDK.getInstance().getContext()));
            map.put("subPackageId", SDKTools.getSubPackageId(LYSDK.getInstance().getContext()));

            String appIdStr = "" + device.getAppID();
            // The signature input joins seven fields as name=value with no separators, in
            // alphabetical key order, then the app key, and the MD5 is lowercased. For appID 5 and
            // channelID 2 the input starts "appID=5channelID=2deviceDpi=". Any change to the field
            // order, or an added separator, changes the digest.
            String sign = EncryptUtils.md5("appID=" + appIdStr
                    + "channelID=" + device.getChannelID()
                    + "deviceDpi=" + device.getDeviceDpi()
                    + "deviceID=" + device.getDeviceID()
                    + "deviceOS=" + device.getDeviceOS()
                    + "deviceType=" + device.getDeviceType()
                    + "mac=" + device.getMac() + appKey).toLowerCase();
            map.put("sign", sign);
            String result = LYHttpUtils.httpGet(gameServer + "/user/addDevice", map);
            Log.d("LYSDK", "The sign is " + sign + " The result is " + result);
            // A null or blank reply skips all state handling, so the inited flag and EXT_MSG keep
            // their earlier values.
            if (result != null && result.trim().length() > 0) {
                JSONObject json = new JSONObject(result);
                // getInt throws when state is missing or not numeric; the catch below logs it and
                // leaves the inited flag unchanged.
                int state = json.getInt("state");
                if (state != 1) {
                    GUtils.toastMsg("state: " + state + "  data: " + json.optString("data"));
                    Log.d("LYSDK", "submit device info failed. the state is " + state);
                    LYSDK.getInstance().setInited(false);
                } else {
                    Log.d("LYSDK", "submit device info success");
                    LYSDK.getInstance().setInited(true);
                    ActivationReportTool.getInstance(LYSDK.getInstance().getContext()).saveReportEvent();
                }
                // optString returns an empty string when msg is absent, so every non-blank reply
                // overwrites EXT_MSG, even with an empty value.
                LYSDK.getInstance().getSDKParams().put("EXT_MSG", json.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LYSDK", "submit device info failed.\n" + e.getMessage());
        }
    }

    /**
     * 获取设备信息
     */
    public UDevice collectDeviceInfo(Context context, Integer appID, Integer channelID, Integer subChannelID) {
        // Returns null if any lookup throws, so a caller must check the result before passing it
        // to submitDeviceInfo.
        try {
            UDevice device = new UDevice();
            device.setAppID(appID);
            device.setChannelID(channelID);
            device.setSubChannelID(subChannelID);
            device.setDeviceID(GUtils.getDeviceID(context));
            device.setMac(GUtils.getMacAddress(context));
            device.setDeviceType(Build.MODEL);
            // deviceOS is always 1 for devices collected here.
            device.setDeviceOS(1);
            device.setPackageName(context.getPackageName());
            device.setDeviceDpi(GUtils.getScreenDpi(context));
            return device;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LYSDK", e.getMessage());
            return null;
        }
    }

    /**
     * Unlike submitDeviceInfo, this reads the channel, package and device identifiers itself
     * rather than taking a UDevice, and sends them as a POST. It handles the reply in the same
     * way.
     */
    public void reportDevice(Context context, String gameServer) {
        try {
            Log.d("LYSDK", "begin submit device info to lyserver");

            Map<String, String> map = new HashMap<>();
            map.put("channelID", "" + LYSDK.getInstance().getCurrChannel());
            map.put("channelSortId", LYSDK.getInstance().getChannelSortId());
            map.put("packageName", context.getPackageName());
            map.put("deviceID", GUtils.getDeviceID(context));
            // This entry is overwritten with the computed MD5 before the request is sent.
            map.put("sign", "todo");
            map.put("uuid", Installation.id(context));
            map.put("imei", GUtils.getCurrentImei(context));
            // Empty string when no OAID params are set or when they cannot be read.
            map.put("oaid", getOaidFromLYSdk());
            map.put("androidId", GUtils.getAndroidId(context));
            map.put("imsi", GUtils.getCurrentImsi(context));
            map.put("sdkVersion", "1.3.34");
            map.put("sdkBuild", LYSDK.getInstance().getSDKVersionCode());
            map.put("sdkAnalysisVersion", "3.0.2_2.1.10");
            map.put("sdkAnalysisBuild", "202501081825");

            map.put("appVersion", SDKTools.getVerionName(context));
            map.put("appBuild", SDKTools.getVersionCode(context));
            map.put("osVersion", Build.VERSION.RELEASE);
            map.put("deviceModel", Build.BRAND + "_" + Build.MODEL);
            map.put("userAgent", GUtils.getWebViewUA(context));
            map.put("isSimulator", "0");

            // The signature covers only four fields, as name=value in alphabetical order with no
            // separators, followed by the app key. The values are read again here rather than
            // taken from the map, so both reads must give the same result for the signature to
            // describe what is sent.
            StringBuilder params = new StringBuilder();
            params.append("channelID").append("=").append(LYSDK.getInstance().getCurrChannel());
            params.append("channelSortId").append("=").append(LYSDK.getInstance().getChannelSortId());
            params.append("deviceID").append("=").append(GUtils.getDeviceID(context));
            params.append("packageName").append("=").append(context.getPackageName());
            // logged before the app key is appended so the key stays out of the log
            Log.d("LYSDK", "The params for sign is " + params);
            params.append(LYSDK.getInstance().getAppKey());

            // Unlike submitDeviceInfo, the digest is not lowercased here, so its case is whatever
            // EncryptUtils.md5 returns.
            String sign = EncryptUtils.md5(params.toString());
            map.put("sign", sign);

            String result = LYHttpUtils.httpPost(gameServer + "/user/android/reportDevice", map);
            Log.d("LYSDK", "The params is " + map);
            Log.d("LYSDK", "The sign is " + sign + " The result is " + result);
            if (result != null && result.trim().length() > 0) {
                JSONObject json = new JSONObject(result);
                int state = json.getInt("state");
                if (state != 1) {
                    GUtils.toastMsg("state: " + state + "  data: " + json.optString("data"));
                    Log.d("LYSDK", "reportDevice failed. the state is " + state);
                    LYSDK.getInstance().setInited(false);
                } else {
                    Log.d("LYSDK", "reportDevice success");
                    LYSDK.getInstance().setInited(true);
                    ActivationReportTool.getInstance(LYSDK.getInstance().getContext()).saveReportEvent();
                }
                LYSDK.getInstance().getSDKParams().put("EXT_MSG", json.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LYSDK", "reportDevice failed.\n" + e.getMessage());
        }
    }

    /**
     * Parses the JSON string held by LYUser and returns its MSA_OAID value. It returns "" when the
     * string is empty, when it is not valid JSON, or when the key is missing, because getString
     * throws and the catch keeps the initial "".
     */
    private String getOaidFromLYSdk() {
        String OAIDString = LYUser.getInstance().getOAIDParams();
        String OAID = "";
        if (TextUtils.isEmpty(OAIDString)) {
            return OAID;
        }
        try {
            JSONObject jsonObject = new JSONObject(OAIDString);
            OAID = jsonObject.getString("MSA_OAID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("LYSDK", "test OAID  = " + OAID);
        return OAID;
    }
}
