/*
 * Writes debug and error lines under the CommonSettings tag, but only once CommonSettings logging
 * is switched on; otherwise each call returns silently.
 */
package com.torrevan.tools.tool;

import android.util.Log;

/**
 * 打印LOG工具类
 *
 */
public class LogTool {
    public static void d(String msg) {
        if (!CommonSettings.getInstance().getShowLog()) {
            return;
        }
        Log.d(CommonSettings.getInstance().getTag(), msg);
    }

    public static void e(String msg) {
        if (!CommonSettings.getInstance().getShowLog()) {
            return;
        }
        Log.e(CommonSettings.getInstance().getTag(), msg);
    }

}
