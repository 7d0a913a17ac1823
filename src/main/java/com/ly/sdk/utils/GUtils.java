/*
 * Device identifiers and display values for the LY layer, mostly passed through from InitUtils and
 * DeviceUtil. getDeviceID combines two of them with a fallback to a per-install id. toastMsg lets
 * any thread show a short toast by posting it to the main looper.
 */
package com.ly.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ly.sdk.LYSDK;
import com.talrovio.android.framework.common.util.DeviceUtil;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;

/**
 * Device values for the LY server, and a toast from any thread.
 */
public class GUtils {

    public static void toastMsg(final String msg) {
        // A Toast needs a thread with a Looper, and posting to the main looper lets worker
        // threads, such as the blocking http callers, call this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context from LYSDK is used, so no activity is needed.
                Toast.makeText(LYSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The android id, or the install id where the device gives none; the same on every call.
     */
    public static String getDeviceID(Context context) {
        String androidId = getAndroidId(context);
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the Installation
        // id, which is read from the files directory once per process.
        return TextUtils.isEmpty(androidId) ? Installation.id(context) : androidId;
    }

    public static String getMacAddress(Context context) {
        String mac = DeviceUtil.getMACAddress(context);
        // A null from DeviceUtil becomes an empty string, so callers can put it straight into a
        // form.
        return mac == null ? "" : mac;
    }

    public static String getScreenDpi(Context context) {
        // densityDpi is the bucketed density, for example 480 for an xxhdpi screen, sent as the
        // decimal string "480".
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    public static String getCurrentImei(Context context) {
        return InitUtils.getCurrentImei(context);
    }

    public static String getAndroidId(Context context) {
        return InitUtils.getAndroidId(context);
    }

    public static String getCurrentImsi(Context context) {
        return InitUtils.getCurrentImsi(context);
    }

    public static String getWebViewUA(Context context) {
        return InitUtils.getWebViewUA(context);
    }
}
