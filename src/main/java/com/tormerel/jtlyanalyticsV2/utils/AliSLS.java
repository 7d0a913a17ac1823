/*
 * Thin wrappers that each send one device-info log through Point.reportCustomLog, differing only
 * in the action name.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

/**
 * Log lines of the device info reads, sent through Point.reportCustomLog.
 */
public class AliSLS {

    public static void aliYunSls_getDeviceInfoStart(Context context, HashMap<String, Object> map) {
        aliYunSls(context, "get_device_info_start", map);
    }

    public static void aliYunSls_getDeviceInfoSuccess(Context context, HashMap<String, Object> map) {
        aliYunSls(context, "get_device_info_success", map);
    }

    public static void aliYunSls_getDeviceInfoFail(Context context, HashMap<String, Object> map) {
        aliYunSls(context, "get_device_info_fail", map);
    }

    /**
     * All of them share category "log", type_id "init" and type "sdkclient"; a null map is sent as
     * an empty data object.
     */
    private static void aliYunSls(Context context, String action, HashMap<String, Object> map) {
        Point.reportCustomLog(context, "log", "init", action, "sdkclient", map);
    }
}
