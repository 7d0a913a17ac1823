/*
 * Thin pass-through to android.util.Log with the same tags and levels, plus a check for a
 * debuggable build.
 */
package com.ly.sdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * LY layer log, over android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", since android.util.Log rejects a null
        // message.
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebug(Context context) {
        // A null context gives false instead of throwing.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
