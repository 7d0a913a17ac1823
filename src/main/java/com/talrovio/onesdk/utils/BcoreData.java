/*
 * Sends statistics events to a stats handler that is looked up by reflection from its class name,
 * created through its getInstance method on the first report, and kept in static fields. Each
 * eventReport overload rebuilds the shared params map with log_type, type_name, an optional
 * sub_type and, in the second form, extra. It then hands the handler and the map to
 * OsClassUtils.invoke. A sub type of 2001 first sends game, op and channel ids through
 * callBaseServer, using the same cached handler.
 */
package com.talrovio.onesdk.utils;

import android.util.Log;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.config.ConfigHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName BcoreData
 * @Description: 统计数据上报
 */
public class BcoreData {

    private static Class statsClass;
    private static Method method;

    private static Object stats;

    private static Map<String, Object> params;

    /**
     * 统计数据上报
     *
     * @param type
     * @param param
     */
    public static void eventReport(int type, String param, int yf_sub_type) {

        params = new HashMap<>();
        params.put("log_type", type);
        params.put("type_name", param);
        // A sub type of 0 leaves sub_type out, so the report carries only the other keys.
        if (yf_sub_type != 0) {
            params.put("sub_type", yf_sub_type);
        } else {
            if (params.get("sub_type") != null) {
                params.remove("sub_type");
            }
        }
        try {
            // If the lookup fails, stats stays null and the lookup is retried on the next report;
            // the report below still runs.
            if (stats == null) {
                statsClass = Class.forName("com.talrovio.module.stat.StatsHandler");
                method = statsClass.getMethod("getInstance");
                stats = method.invoke(statsClass);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.w("no stat_module configFile or no stat maven problem");
        } catch (IllegalAccessException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }


        // The base data is sent before the event itself.
        if (2001 == yf_sub_type) {
            callBaseServer();
        }
        OsClassUtils.invoke(stats, "stat_sdk", "report", params);
    }

    /**
     * 统计数据上报 扩展上报统计数字
     *
     * @param type
     * @param param
     */
    public static void eventReport(int type, String param, int sub_type, String extend_info) {
        params = new HashMap<>();
        params.put("log_type", type);
        params.put("type_name", param);
        // extend_info is stored as given, including null, since HashMap accepts null values.
        params.put("extra", extend_info);
        if (sub_type != 0) {
            params.put("sub_type", sub_type);
        } else {
            if (params.get("sub_type") != null) {
                params.remove("sub_type");
            }
        }
        try {
            if (stats == null) {
                statsClass = Class.forName("com.talrovio.module.stat.StatsHandler");
                method = statsClass.getMethod("getInstance");
                stats = method.invoke(statsClass);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.w("no stat_module configFile or no stat maven problem");
        } catch (IllegalAccessException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            LogUtils.w(Log.getStackTraceString(e));

        } catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }


        if (2001 == sub_type) {
            callBaseServer();
        }
        OsClassUtils.invoke(stats, "stat_sdk", "report", params);
    }


    /**
     * 发送基础数据到后台
     */
    public static void callBaseServer() {
        Map<String, Object> local_params = new HashMap<>();
        try {
            // Each id must parse as an int; a NumberFormatException on any of them is caught below
            // and skips the send entirely, even for ids parsed earlier.
            local_params.put("game_id", Integer.parseInt(ConfigHandler.getInstance().getGameId(null)));
            local_params.put("op_id", Integer.parseInt(ConfigHandler.getInstance().getOpId(null)));
            local_params.put("channel", Integer.parseInt(ConfigHandler.getInstance().getChannelId(null)));
            OsClassUtils.invoke(stats, "stat_sdk", "baseServer", local_params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
