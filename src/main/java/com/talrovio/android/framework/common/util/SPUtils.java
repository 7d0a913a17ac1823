/*
 * Wraps named SharedPreferences stores and hands out one cached wrapper per store name from a
 * shared map. Each read or write looks the store up again through os.app(), so the application
 * context must be available before first use. Every write goes through apply, so it returns
 * without waiting for the disk.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrovio.android.framework.os;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences of the application, one instance per store name.
 */
public class SPUtils {
    /**
     * Guarded by its own monitor in getInstance; entries are never removed, so each name's wrapper
     * lives as long as the process.
     */
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();
    private final String spName;

    private SPUtils(String spName) {
        this.spName = spName;
    }

    private SharedPreferences sp() {
        // The context caches each store, so a lookup on each use costs little.
        return os.app().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        // The lock makes the check and the put one step, so two threads asking for the same name
        // get the same instance.
        synchronized (SP_UTILS_MAP) {
            SPUtils spUtils = SP_UTILS_MAP.get(spName);
            if (spUtils == null) {
                spUtils = new SPUtils(spName);
                SP_UTILS_MAP.put(spName, spUtils);
            }
            return spUtils;
        }
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
