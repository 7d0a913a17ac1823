/*
 * Wraps the map it is given without copying it, so put writes through to that map and every other
 * holder of it sees the change.
 */
package com.ly.sdk;

import android.text.TextUtils;

import java.util.Map;

/**
 * The LY settings, as read from the shipped ly_developer_config.properties.
 */
public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    /**
     * Null when the key is not set.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 0 when the key is not set.
     */
    public float getFloat(String key) {
        String value = configs.get(key);
        // "1.5" gives 1.5f, an empty or missing value gives 0, and anything non-numeric throws
        // NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
    }

    public int getInt(String key) {
        String value = configs.get(key);
        // "10" gives 10, while "1.5" throws NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }
}
