/*
 * Forwards to android.util.Log with every tag prefixed, e.g. "Point" becomes
 * "jtlyanalytics_Point".
 */
package com.tormerel.jtlyanalyticsV2.utils;

/**
 * Log of the analytics library.
 */
public class Log {
    private static final String PREFIX = "jtlyanalytics_";

    public static void i(String tag, String msg) {
        // String.valueOf logs a null message as "null".
        android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
