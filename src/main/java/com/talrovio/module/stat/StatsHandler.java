/*
 * Stores statistics events in AnalysisSDK together with base parameters. baseServer records the
 * app, operator and channel ids. On every event, report merges those with the current account,
 * uuid and server from PlatformData, so each event carries the account state at the moment it is
 * saved.
 */
package com.talrovio.module.stat;

import android.text.TextUtils;

import com.talrovio.analysis.AnalysisSDK;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报：BcoreData 通过反射调用 report / baseServer，stat_sdk 组件的调用也落在这里
 */
public class StatsHandler {

    private static volatile StatsHandler mInstance;

    /**
     * app_id, op_id and channel, as the last baseServer call gave them.
     */
    private final Map<String, Object> mBaseData = new HashMap<>();

    private StatsHandler() {
    }

    public static StatsHandler getInstance() {
        if (mInstance == null) {
            synchronized (StatsHandler.class) {
                if (mInstance == null) {
                    mInstance = new StatsHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * One event {log_type, type_name, sub_type?, extra?} stored with the current base params.
     */
    public void report(Map<String, Object> params) {
        // InternalInfo keeps extra Base64-encoded and cannot encode null
        AnalysisSDK.getInstance().saveData(intValue(params.get("log_type")), StringUtil.toString(params.get("type_name")),
                intValue(params.get("sub_type")), StringUtil.toString(params.get("extra")), getNewBaseParams(null));
    }

    /**
     * 基础数据 {game_id, op_id, channel}
     */
    public synchronized void baseServer(Map<String, Object> params) {
        // The incoming game_id is stored under app_id, a missing key stores null, and each call
        // replaces all three values. Example: {game_id: 101, op_id: 7, channel: x} gives app_id
        // 101, op_id 7, channel x.
        mBaseData.put("app_id", params.get("game_id"));
        mBaseData.put("op_id", params.get("op_id"));
        mBaseData.put("channel", params.get("channel"));
    }

    /**
     * The base data with the logged-in account (user_id, uuid) and the role's server_id on top.
     */
    public synchronized Map<String, Object> getNewBaseParams(Map<String, Object> params) {
        // A copy, so adding account fields never changes mBaseData.
        Map<String, Object> baseParams = new HashMap<>(mBaseData);
        GameParams game = PlatformData.getInstance().getGameData();
        putNotEmpty(baseParams, "user_id", game.getAccountId());
        putNotEmpty(baseParams, "uuid", game.getUuid());
        putNotEmpty(baseParams, "server_id", game.getServerId());
        return baseParams;
    }

    private static void putNotEmpty(Map<String, Object> map, String key, String value) {
        // Null or empty values are skipped, so a missing login leaves user_id absent rather than
        // empty.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static int intValue(Object value) {
        // Null gives 0. Any other value must print as a decimal int; otherwise Integer.parseInt
        // throws NumberFormatException and the event is not saved.
        return value == null ? 0 : Integer.parseInt(value.toString());
    }
}
