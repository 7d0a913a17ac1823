/*
 * Each call builds a JSON body, through event() for events and through reportCustomLog for logs.
 * send() then attaches getPublicData, looks up the server in the assets config and queues the POST
 * on SENDER; with no server configured, the body is dropped. First events are checked against
 * flags in a private SharedPreferences file before taking the same path. Nothing is retried, and
 * failures are only logged.
 */
package com.tormerel.jtlyanalyticsV2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.body.StringBody;
import com.talrovio.android.framework.os;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Analytics: custom events, user properties and custom logs, each posted as JSON with the public
 * data to the server named by LY_Point_Url in assets/ly_developer_config.properties. Events go
 * to {url}/event and logs to {url}/log, one at a time on a background thread, in call order.
 */
public class Point {
    private static final String TAG = "Point";
    /**
     * Name of the preferences file that holds one true flag per first-check id.
     */
    private static final String SP_FIRST_EVENTS = "jtly_point_first_events";

    /**
     * One worker thread runs the posts one after another in submission order; as a daemon it does
     * not hold up JVM exit.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "jtly-point");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The enum name becomes the type, e.g. "user_add". The name passed is null, and org.json's put
     * drops a null value, so no "event" key is sent.
     */
    public static void doPropertiesEvent(Context context, PropertiesType type, HashMap<String, Object> params) {
        send(context, "/event", event(type.name(), null, params));
    }

    /**
     * Custom events always have type "track" and the action as "event".
     */
    public static void doCustomizeEvent(Context context, String action, HashMap<String, Object> params) {
        send(context, "/event", event("track", action, params));
    }

    /**
     * params is a JSON object in text; text that is no JSON object sends no properties.
     */
    public static void doCustomizeEvent(Context context, String action, String params) {
        doCustomizeEvent(context, action, jsonToMap(params));
    }

    /**
     * A first event is sent once per firstCheckId (the action when that is empty) on this device;
     * later calls with the same id are dropped.
     */
    public static void doCustomizeEvent(Context context, String action, boolean isFirstEvent, String firstCheckId,
                                        HashMap<String, Object> params) {
        if (!isFirstEvent) {
            doCustomizeEvent(context, action, params);
            return;
        }
        // Example: action "level_up" with an empty id checks the key "level_up"; with id "role_1"
        // it checks "role_1", so one action can be sent as first once per id.
        String checkId = TextUtils.isEmpty(firstCheckId) ? action : firstCheckId;
        SharedPreferences sp = context.getSharedPreferences(SP_FIRST_EVENTS, Context.MODE_PRIVATE);
        if (sp.getBoolean(checkId, false)) {
            Log.i(TAG, "first event " + action + " already sent for " + checkId);
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a repeat
        // call right after already sees the flag.
        sp.edit().putBoolean(checkId, true).apply();
        try {
            // put declares JSONException, hence the try; the id travels as first_check_id beside
            // the other event fields.
            send(context, "/event", event("track", action, params).put("first_check_id", checkId));
        } catch (Exception e) {
            Log.e(TAG, "doCustomizeEvent " + action, e);
        }
    }

    public static void doCustomizeEvent(Context context, String action, boolean isFirstEvent, String firstCheckId,
                                        String params) {
        doCustomizeEvent(context, action, isFirstEvent, firstCheckId, jsonToMap(params));
    }

    /**
     * The data sent with every event and log: the app, the system and the channel ids of the LY
     * config (those left empty there are left out). Each call returns a new map the caller may
     * change.
     */
    public static HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> data = new HashMap<>();
        data.put("applicationId", context.getPackageName());
        data.put("sdkPackageType", String.valueOf(Config.SDKSERVERTYPE));
        data.put("osVersion", "Android_" + Build.VERSION.RELEASE);
        data.put("platformType", "Android");
        // Empty or missing config values are skipped rather than stored as null or "".
        putNotEmpty(data, "channelSortId", AssetsUtil.getChannelSortId(context));
        putNotEmpty(data, "subpackageId", AssetsUtil.getProjectId(context));
        putNotEmpty(data, "channelId", AssetsUtil.getChannelId(context));
        return data;
    }

    /**
     * A log line of the SDK itself (e.g. category "log", typeId "init", type "sdkclient").
     */
    public static void reportCustomLog(Context context, String category, String typeId, String action, String type,
                                       HashMap<String, Object> params) {
        try {
            JSONObject log = new JSONObject();
            log.put("category", category);
            log.put("type_id", typeId);
            log.put("action", action);
            log.put("type", type);
            log.put("time", System.currentTimeMillis());
            // A null map still sends an empty data object.
            log.put("data", params == null ? new JSONObject() : new JSONObject(params));
            send(context, "/log", log);
        } catch (Exception e) {
            Log.e(TAG, "reportCustomLog " + action, e);
        }
    }

    /**
     * Any exception is logged, and the object built so far is still returned and sent.
     */
    private static JSONObject event(String type, String name, HashMap<String, Object> params) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("event", name);
            event.put("time", System.currentTimeMillis());
            event.put("properties", params == null ? new JSONObject() : new JSONObject(params));
        } catch (Exception e) {
            Log.e(TAG, "event " + name, e);
        }
        return event;
    }

    private static void send(Context context, final String path, final JSONObject body) {
        try {
            // This runs on the caller's thread: the body gains "public", and the config may be
            // read from assets here. Only the POST runs on SENDER.
            body.put("public", new JSONObject(getPublicData(context)));
            final String server = AssetsUtil.getConfig(context, Config.KEY_SERVER_URL);
            if (TextUtils.isEmpty(server)) {
                Log.i(TAG, "no " + Config.KEY_SERVER_URL + " in " + Config.CONFIG_FILE + ", dropped: " + body);
                return;
            }
            SENDER.execute(new Runnable() {
                @Override
                public void run() {
                    // The path is appended to the configured server text unchanged.
                    post(server + path, body.toString());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "send " + path, e);
        }
    }

    private static void post(String url, String body) {
        RequestParams request = new RequestParams(url);
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setRequestBody(new StringBody(body));
        try {
            // The response is only logged; catching Throwable keeps a failed post from ending the
            // task with an error.
            Log.i(TAG, "post " + url + " " + os.http().postSync(request, String.class));
        } catch (Throwable e) {
            Log.e(TAG, "post " + url + " failed", e);
        }
    }

    private static HashMap<String, Object> jsonToMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Values keep their org.json types, so a nested object stays a JSONObject inside the
            // map.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception e) {
            // Malformed or null text is logged and leaves the map empty.
            Log.e(TAG, "jsonToMap " + json, e);
        }
        return map;
    }

    /**
     * TextUtils.isEmpty covers both null and "".
     */
    private static void putNotEmpty(HashMap<String, String> data, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            data.put(key, value);
        }
    }
}
