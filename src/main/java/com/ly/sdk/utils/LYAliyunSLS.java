/*
 * Flat key/value maps for the LY layer's custom log events, each passed to Point.reportCustomLog.
 * The category is always "log" and the source is always "sdkclient". The type id is "game" or
 * "qrcode", followed by the event name. Game events read every field from a UserExtraData and log
 * with the application context from LYSDK. The QR-code steps log with the caller's context and
 * build on qrcodeMap.
 */
package com.ly.sdk.utils;

import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

/**
 * The LY layer's log lines (role events, QR-code login steps), sent through Point.reportCustomLog.
 */
public class LYAliyunSLS {

    /**
     * The role snapshot of a game event, as the channel got it.
     */
    public static void do_game_event(UserExtraData data) {
        // Values are put as the getters return them, nulls included, under fixed snake_case keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", data.getAction());
        map.put("data_type", data.getDataType());
        map.put("role_id", data.getRoleID());
        map.put("role_name", data.getRoleName());
        map.put("role_level", data.getRoleLevel());
        map.put("server_id", data.getServerID());
        map.put("server_name", data.getServerName());
        map.put("vip", data.getVip());
        map.put("money_num", data.getMoneyNum());
        // There is no context parameter here, so the application from LYSDK serves as the context.
        log(LYSDK.getInstance().getApplication(), "game", "do_game_event", map);
    }

    public static void qrcode_scan_fail(Context context, String reason) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        log(context, "qrcode", "qrcode_scan_fail", map);
    }

    public static void qrcode_status_upload_success(Context context, String qrcode, String state) {
        log(context, "qrcode", "qrcode_status_upload_success", qrcodeMap(qrcode, state));
    }

    /**
     * state is the step the client reported, while serverState and msg are what the server
     * answered; both are added on top of the qrcode/state map.
     */
    public static void qrcode_status_upload_fail(Context context, String qrcode, String state, String serverState, String msg) {
        HashMap<String, Object> map = qrcodeMap(qrcode, state);
        map.put("server_state", serverState);
        map.put("msg", msg);
        log(context, "qrcode", "qrcode_status_upload_fail", map);
    }

    public static void qrcode_authorize_success(Context context, String qrcode) {
        // Passing null as the state leaves the key out, so authorize entries carry only the
        // qrcode.
        log(context, "qrcode", "qrcode_authorize_success", qrcodeMap(qrcode, null));
    }

    public static void qrcode_authorize_fail(Context context, String qrcode) {
        log(context, "qrcode", "qrcode_authorize_fail", qrcodeMap(qrcode, null));
    }

    private static HashMap<String, Object> qrcodeMap(String qrcode, String state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcode", qrcode);
        // Skipping null keeps the state key out of entries that have no state, instead of sending
        // a null value.
        if (state != null) {
            map.put("state", state);
        }
        return map;
    }

    private static void log(Context context, String typeId, String action, HashMap<String, Object> map) {
        // Entries differ only in typeId, action and map; the other three arguments are the same
        // for every entry.
        Point.reportCustomLog(context, "log", typeId, action, "sdkclient", map);
    }
}
