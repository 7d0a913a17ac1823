/*
 * Singleton lookup over the configuration maps held by BaseData, keyed by id, each entry being a
 * map of settings. Both methods scan for the first entry whose "jar_name" equals the given name:
 * one returns that settings map, the other its key.
 */
package com.talrovio.onesdk.platform.internal;

import android.text.TextUtils;

import com.talrovio.onesdk.platform.internal.data.BaseData;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息<br/>
 */
public class PlatformConfig extends BaseData {
    /**
     * volatile together with the second null check inside the lock lets getInstance create the
     * single instance only once across threads.
     */
    private static volatile PlatformConfig mInstance;

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance() {
        if (mInstance == null) {
            synchronized (PlatformConfig.class) {
                if (mInstance == null) {
                    mInstance = new PlatformConfig();
                }
            }
        }
        return mInstance;
    }

    public Map<String, String> getMapByName(final String name) {
        Map<String, String> map = new HashMap<>();
        // A null or empty name, or a name with no match, yields a new empty map rather than null.
        if (TextUtils.isEmpty(name)) {
            return map;
        }
        for (Map.Entry<String, Map<String, String>> entry : getMaps().entrySet()) {
            // With duplicate jar_name values, the first entry in the map's iteration order wins.
            if (name.equals(entry.getValue().get("jar_name"))) {
                map = entry.getValue();
                break;
            }
        }
        return map;
    }

    public String getSdkIdByName(final String name) {
        String key = null;
        // A null or empty name, or no match, returns null, so callers must check the result.
        if (TextUtils.isEmpty(name)) {
            return key;
        }
        for (Map.Entry<String, Map<String, String>> entry : getMaps().entrySet()) {
            if (name.equals(entry.getValue().get("jar_name"))) {
                key = entry.getKey();
                break;
            }
        }
        return key;
    }
}
