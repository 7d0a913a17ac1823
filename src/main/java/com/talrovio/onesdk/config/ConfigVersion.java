/*
 * Parses a JSON version config into six version strings, one login and one pay string for each of
 * three groups: third-party, plugin and framework. init reads the "third_version",
 * "plugin_version" and "frame_version" sections in turn. Each section's "login_version" object and
 * "pay_version" array become "name(version)" text. Getters return the third-party values
 * separately and merge the plugin or framework pair with "|". Values keep their empty-string
 * defaults until init succeeds.
 */
package com.talrovio.onesdk.config;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;

public class ConfigVersion {
    private static volatile ConfigVersion mInstance = null;

    // 第三方版本
    private String thirdLoginVersion = "";
    private String thirdPayVersion = "";

    // 插件版本
    private String pluginLoginVersion = "";
    private String pluginPayVersion = "";

    // 框架版本
    private String frameLoginVersion = "";
    private String framePayVersion = "";

    private ConfigVersion() {
    }

    // 初始化单例模式
    public static ConfigVersion getInstance() {
        if (mInstance == null) {
            synchronized (ConfigVersion.class) {
                if (mInstance == null) {
                    mInstance = new ConfigVersion();
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs only when the section exists, so a missing "frame_version" keeps the previous values. A
     * present section with no login or pay entry resets that value to "".
     */
    private void parseFrameVersion(JSONObject frameVersion) {
        if (frameVersion == null) return;
        JSONObject login_version = frameVersion.getJSONObject("login_version");
        this.frameLoginVersion = parseLoginName(login_version);

        JSONArray pay_version = frameVersion.getJSONArray("pay_version");
        this.framePayVersion = parsePayName(pay_version);
    }

    /**
     * Formats one channel entry as name then version in parentheses, e.g. channel_name "a" with
     * channel_version "2.1" gives "a(2.1)". A null object gives "".
     */
    private String parseLoginName(JSONObject json) {
        if (json == null) return "";
        return json.getString("channel_name") + "(" + json.getString("channel_version") + ")";
    }

    /**
     * Joins every JSONObject element of the array as "name(version)", separated by "|", and
     * silently skips elements of any other type. For entries a/1 and b/2 the result is
     * "a(1)|b(2)". An empty or null array yields "".
     */
    private String parsePayName(JSONArray payVersion) {
        if (payVersion == null) return "";
        StringBuffer sb = new StringBuffer();
        for (Object obj : payVersion) {
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) obj;
                // An empty buffer means no entry has been written yet, so the first entry gets no
                // leading separator.
                if (sb.length() <= 0)
                    sb.append(jsonObject.getString("channel_name") + "(" + jsonObject.getString("channel_version") + ")");
                else
                    sb.append("|" + jsonObject.getString("channel_name") + "(" + jsonObject.getString("channel_version") + ")");
            }
        }
        return sb.toString();
    }

    private void parsePluginVersion(JSONObject pluginVersion) {
        if (pluginVersion == null) return;
        JSONObject login_version = pluginVersion.getJSONObject("login_version");
        this.pluginLoginVersion = parseLoginName(login_version);

        JSONArray pay_version = pluginVersion.getJSONArray("pay_version");
        this.pluginPayVersion = parsePayName(pay_version);
    }

    private void parseThirdVersion(JSONObject thirdVersion) {
        if (thirdVersion == null) return;
        JSONObject login_version = thirdVersion.getJSONObject("login_version");
        this.thirdLoginVersion = parseLoginName(login_version);

        JSONArray pay_version = thirdVersion.getJSONArray("pay_version");
        this.thirdPayVersion = parsePayName(pay_version);
    }

    /**
     * Merges the login and pay strings, dropping whichever is empty, so no stray "|" appears. For
     * example, "x(1)" and "p(2)|q(3)" give "x(1)|p(2)|q(3)".
     */
    public String getFrameVersion() {
        if (TextUtils.isEmpty(frameLoginVersion) && TextUtils.isEmpty(framePayVersion)) {
            return "";
        } else if (TextUtils.isEmpty(frameLoginVersion)) {
            return framePayVersion;
        } else if (TextUtils.isEmpty(framePayVersion)) {
            return frameLoginVersion;
        } else {
            return frameLoginVersion + "|" + framePayVersion;
        }
    }

    public String getPluginVersion() {
        if (TextUtils.isEmpty(pluginLoginVersion) && TextUtils.isEmpty(pluginPayVersion)) {
            return "";
        } else if (TextUtils.isEmpty(pluginLoginVersion)) {
            return pluginPayVersion;
        } else if (TextUtils.isEmpty(pluginPayVersion)) {
            return pluginLoginVersion;
        } else {
            return pluginLoginVersion + "|" + pluginPayVersion;
        }
    }

    /**
     * Unlike the plugin and framework getters, third-party login and pay versions are returned
     * separately and never merged.
     */
    public String getThirdLoginVersion() {
        return thirdLoginVersion;
    }

    public String getThirdPayVersion() {
        return thirdPayVersion;
    }

    /**
     * If the string does not parse to an object, a warning is logged and every field keeps its
     * current value. Otherwise the sections are parsed in this order, each one independently.
     */
    public void init(String cfgString) {
        JSONObject jsonObject = JsonUtils.parseObject(cfgString);
        if (jsonObject == null) {
            LogUtils.w("init version config failed, ignored");
            return;
        }
        // 解析第三方版本号
        JSONObject thirdVersion = jsonObject.getJSONObject("third_version");
        parseThirdVersion(thirdVersion);

        // 解析插件版本号
        JSONObject pluginVersion = jsonObject.getJSONObject("plugin_version");
        parsePluginVersion(pluginVersion);

        // 解析框架版本号
        JSONObject frameVersion = jsonObject.getJSONObject("frame_version");
        parseFrameVersion(frameVersion);
    }
}
