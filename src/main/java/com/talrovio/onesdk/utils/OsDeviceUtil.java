/*
 * Collects device facts into a JSON object and returns it as a string, also keeping the last
 * string in mDeviceInfo. Both getDeviceJsonInfo overloads build the shared fields through
 * getDeviceDataJson, then add the user agent and resolution; the Context form takes its activity
 * from ModuleManager. The device id is generated once per privacy-consent state and stored in
 * preferences under a key chosen by that state. The resolution string is cached in a static field
 * until a refresh is requested.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;

import java.util.UUID;

/**
 * @ClassName OsDeviceUtil
 * @Description: 设备信息工具类
 */
public class OsDeviceUtil {

    /**
     * Empty until a computation succeeds; a failed computation returns whatever this held before.
     */
    private static String resolutionWithNotch = "";

    private static String deviceId;

    private static String mDeviceInfo;

    private static JSONObject getDeviceDataJson(Context context) {
        JSONObject deviceInfo = new JSONObject();
        //android 版本
        deviceInfo.put("os", DeviceUtil.getAndroidVerion());
        //手机型号
        deviceInfo.put("model", DeviceUtil.getModel());
        //手机唯一标识
        deviceInfo.put("device_id", getDeviceId(context));
        //手机的电话号码
        deviceInfo.put("phone_number", DeviceUtil.getPhoneNumber(context));//需要量读取phone state 权限
        //手机游戏当前版本号
        deviceInfo.put("version", DeviceUtil.getVersionName(context));
        //网络类型
        deviceInfo.put("net_type", DeviceUtil.getNetworkType(context));
        //网络运营商
        deviceInfo.put("net_operator", DeviceUtil.getNetOperator(context,true));
        //手机的名称
        deviceInfo.put("device_name", DeviceUtil.getDeviceName());
        //手机的生产厂商
        deviceInfo.put("factory", DeviceUtil.getFactory());
        //手机是否root 是 =1 ， 否 =0
        deviceInfo.put("jailbreak", DeviceUtil.isRootSystem() ? 1 : 0);
        //IDFV 唯一标识 android未使用
        deviceInfo.put("idfv", "");
        //CookieId
        deviceInfo.put("device_cookie", DeviceUtil.getDeviceCookie(context));
        //包名
        deviceInfo.put("package_name", DeviceUtil.getPackageName(context));
        //androidId
        deviceInfo.put("longitude", DeviceUtil.getAndroidId(context));
        //language
        deviceInfo.put("language", getLocalLanguage());
        //notify
        deviceInfo.put("notify", DeviceUtil.isNotificationEnabled(context) ? 1 : 0);
        return deviceInfo;
    }

    /**
     * 获取设备信息
     *
     * @param activity
     * @return
     */
    public static String getDeviceJsonInfo(Activity activity) {
        // The longitude key filled in getDeviceDataJson holds the Android ID, and latitude here
        // holds the user agent.
        JSONObject deviceInfo = getDeviceDataJson(activity);
        //设备UA
        deviceInfo.put("latitude", DeviceUtil.getUA(activity));
        //分辨率
        deviceInfo.put("resolution", getResolutionWithNotch(activity, false));
        LogUtils.d("deviceInfo =" + deviceInfo.toString());
        mDeviceInfo = deviceInfo.toString();
        return mDeviceInfo;
    }

    /**
     * 获取分辨率
     *
     * @param activity
     * @return
     */
    public static String getResolutionWithNotch(Activity activity, boolean refresh) {
        // An empty cache counts as not yet computed, so it is rebuilt even without refresh.
        if (!TextUtils.isEmpty(resolutionWithNotch) && !refresh) {
            return resolutionWithNotch;
        }
        try {
            int[] accurateScreenDpi = DeviceUtil.getAccurateScreenDpi(activity);
            String resolution = DeviceUtil.getResolution(activity);
            int widthPixels = 0;
            int heightPixels = 0;
            int accWidthPixels = 0;
            int accHeightPixels = 0;
            String[] split = resolution.split("\\*");
            // The resolution is split on '*', and the larger side is taken as width whatever the
            // orientation; a string without two parts leaves both at 0, and a non-numeric part
            // throws into the catch.
            if (split.length > 1) {
                widthPixels = Math.max(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                heightPixels = Math.min(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            }
            if (accurateScreenDpi.length > 1) {
                accWidthPixels = Math.max(accurateScreenDpi[0], accurateScreenDpi[1]);
                accHeightPixels = Math.min(accurateScreenDpi[0], accurateScreenDpi[1]);
            }
            int max1 = Math.max(NotchUtils.getNotchUp(), NotchUtils.getNotchDown());
            int max2 = Math.max(NotchUtils.getNotchLeft(), NotchUtils.getNotchRight());
            int max = Math.max(max1, max2);

            // Example: resolution "1080*2160" and accurate size {1080, 2340} give width 2160,
            // height 1080, accWidth 2340 and start 180; with a special screen and a largest notch
            // of 80, start becomes 260 and the result is "1080*2160*2340*260*80".
            int start = accWidthPixels - widthPixels;
            // When the accurate height exceeds the reported height, the difference moves from
            // width into start: heights 1080 and 1000 add 80 to start and take 80 off width.
            if (accHeightPixels > heightPixels) {
                start += accHeightPixels - heightPixels;
                widthPixels -= accHeightPixels - heightPixels;

            }
            if (DeviceUtil.getSpecialScreen() != null) {
                start += max;
            }
            resolutionWithNotch = String.format("%1$s*%2$s*%3$s*%4$s", (accHeightPixels + "*" + widthPixels), accWidthPixels, start, max);
            LogUtils.d("resolutionWithNotch = " + resolutionWithNotch);
            return resolutionWithNotch;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resolutionWithNotch;
    }

    /**
     * 获取设备信息
     *
     * @param
     * @return
     */
    public static String getDeviceJsonInfo(Context context) {
        JSONObject deviceInfo = getDeviceDataJson(context);
        //设备UA
        deviceInfo.put("latitude", DeviceUtil.getUA(ModuleManager.getInstance().getActivity()));
        //分辨率
        deviceInfo.put("resolution", getResolutionWithNotch(ModuleManager.getInstance().getActivity(), false));
        mDeviceInfo = deviceInfo.toString();
        LogUtils.d("deviceInfo =" + deviceInfo.toString());
        return mDeviceInfo;
    }

    /**
     * 获取系统语言
     *
     * @return zh-CN
     */
    public static String getLocalLanguage() {
        String language = DeviceUtil.getLanguage();
        String country = DeviceUtil.getCountry();
        LogUtils.d("language:" + language + "country:" + country);
        // Any language found inside "zh-CN", such as "zh" or an empty string, gets the country
        // appended, giving "zh-TW" for zh with TW; others, such as "en", are returned bare.
        if ("zh-CN".contains(language)) {
            return String.format("%1$s-%2$s", language, country);
        } else {
            return language;
        }
    }

    /**
     * 获取设备唯一标识
     *
     * @param
     * @return
     */
    public static String getDeviceId(Context context) {
        String deviceSPName;
        // The key depends on the privacy flag, so ids made before and after agreement are stored
        // apart and never replace each other.
        if (SPUtils.getInstance("ONESDK_EXPIRED").getBoolean("have_agree_privacy_1.0.0", false)) {
            deviceSPName = "YF_device_id_new";
        } else {
            deviceSPName = "YF_device_id_no";
        }
        SPUtils instance = SPUtils.getInstance("OnlyId");
        deviceId = instance.getString(deviceSPName, "");
        // A stored id is reused; only an empty entry triggers generation, whose result is written
        // back so later calls under the same key return it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = realizeDeviceId(context, deviceSPName);
            instance.put(deviceSPName, deviceId);
        }
        return deviceId;
    }

    //deviceid  "0_" + android_id + "_" + mac + "_" + imei + "_" + pseudoID + "_" + uuid
    private static String realizeDeviceId(Context context, String deviceKey) {
        // mac, imei and pseudoID always stay "0". With agreement the Android ID is used, and a
        // random UUID fills the last field only when that ID is empty or "0". Without agreement
        // the Android ID stays "0" and a UUID is always used, giving "0_0_0_0_0_" followed by the
        // UUID.
        String mac = "0";
        String imei = "0";
        String uuid = "0";
        String android_id = "0";
        String pseudoID = "0";
        if ("YF_device_id_new".equals(deviceKey)) {
            if (TextUtils.isEmpty(DeviceUtil.getAndroidId(context))) {
                android_id = "0";
            } else {
                android_id = DeviceUtil.getAndroidId(context);
            }
            if (android_id.equals("0")) {
                uuid = getInstallId();
            }
        } else {
            uuid = getInstallId();
        }

        return String.format("0_%1$s_%2$s_%3$s_%4$s_%5$s", android_id, mac, imei, pseudoID, uuid);
    }

    private static String getInstallId() {
        // A fresh random UUID on every call; it stays stable only through the copy getDeviceId
        // stores.
        return UUID.randomUUID().toString();
    }
}
