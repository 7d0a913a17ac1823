/*
 * Writes SDK messages to logcat under one fixed tag. The low levels are gated on the debug switch,
 * which is read from os.Ext on each call.
 */
package com.talrovio.android.framework.common.util;

import android.util.Log;

import com.talrovio.android.framework.os;

/**
 * SDK log. Verbose, debug and info lines show only with os.Ext.setDebug(true); warnings and
 * errors always show.
 */
public class LogUtils {
    /**
     * Every line shares this tag, so filtering logcat by it shows the whole SDK.
     */
    private static final String TAG = "OneSDK";

    private LogUtils() {
    }

    public static void v(String msg) {
        if (os.Ext.isDebug()) {
            // String.valueOf turns a null message into the text null, so a null still prints.
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (os.Ext.isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (os.Ext.isDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
