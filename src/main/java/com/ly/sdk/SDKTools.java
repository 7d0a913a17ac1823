/*
 * Static helpers that return the app's version name, version code and LY sub-package ID, each as a
 * string.
 */
package com.ly.sdk;

import android.content.Context;

import com.talrovio.android.framework.common.util.DeviceUtil;

/**
 * App version values for the LY server.
 */
public class SDKTools {

    public static String getVerionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }

    public static String getVersionCode(Context context) {
        try {
            // Any failure, such as an unknown package, returns "0" instead of throwing.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * The sub-package this build is, from the LY config; "0" for the main package.
     */
    public static String getSubPackageId(Context context) {
        String id = LYSDK.getInstance().getSDKParams().getString("LY_SubPackageId");
        // Reads through LYSDK's settings, so they must be loadable when this runs.
        return id == null ? "0" : id;
    }
}
