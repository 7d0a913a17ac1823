/*
 * Loads a properties file from assets into a map, and serves single keys of the LY config from it.
 * The file is read on first use and the result kept in InitUtils.map for later calls. The channel
 * and project getters each read a fixed key of that file.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the properties files shipped in assets.
 */
public class AssetsUtil {

    /**
     * All entries of a properties file in assets, or null when it can't be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Unlike Properties.load on a raw stream, which assumes ISO-8859-1, reading through a
            // UTF-8 reader keeps non-Latin values intact.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            for (String name : properties.stringPropertyNames()) {
                // Values are trimmed of surrounding whitespace; keys are kept as parsed.
                map.put(name, properties.getProperty(name).trim());
            }
            return map;
        } catch (Exception e) {
            Log.e("AssetsUtil", "read " + fileName + " failed", e);
            return null;
        }
    }

    public static String getChannelSortId(Context context) {
        return getConfig(context, "channelSortId");
    }

    public static String getChannelId(Context context) {
        return getConfig(context, "LY_Channel");
    }

    public static String getProjectId(Context context) {
        return getConfig(context, "LY_ProjectId");
    }

    /**
     * One value of the LY config file, null when the file or the key is missing. The file is read
     * once, into the entries InitUtils keeps of it.
     */
    public static String getConfig(Context context, String key) {
        if (InitUtils.map == null) {
            // When reading fails the map stays null, so every later call tries the file again.
            InitUtils.map = getAssetPropConfig(context, Config.CONFIG_FILE);
        }
        return InitUtils.map == null ? null : InitUtils.map.get(key);
    }
}
