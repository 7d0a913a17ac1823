/*
 * Key-value store of strings on two levels. One flat map serves general data, and a map of maps
 * keyed by sdk name holds per-channel data. Both maps are created lazily on first use. Getters
 * fall back to a default when a value is missing or empty, and setters ignore null values.
 * Subclasses share the protected maps.
 */
package com.talrovio.onesdk.platform.internal.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseData {

    protected Map<String, String> map = null;
    protected Map<String, Map<String, String>> mapArray = null;

    /**
     * 创建数据
     */
    protected final void createMap() {
        if (map == null)
            map = new HashMap<>();
    }

    /**
     * 不同渠道创建
     *
     * @param sdkName 渠道
     */
    protected final void createMapArray(String sdkName) {
        // A null sdkName only ensures the outer map exists. Otherwise an empty channel map is
        // added once, and an existing one is kept.
        if (mapArray == null)
            mapArray = new HashMap<>();

        if (sdkName == null)
            return;
        if (!mapArray.containsKey(sdkName)) {
            Map<String, String> sdkMap = new HashMap<>();
            mapArray.put(sdkName, sdkMap);
        }
    }

    /**
     * 获取数据
     *
     * @param key     键
     * @param defaultValue 默认返回值
     * @return 数据值
     */
    public final String getData(String key, String defaultValue) {
        createMap();

        String value = defaultValue;
        try {
            value = map.get(key);
        } catch (Exception ignored) {
        }
        // An empty stored string counts as absent: with "" stored under "k", getData("k", "x")
        // returns "x".
        if (!TextUtils.isEmpty(value))
            return value;
        return defaultValue;
    }

    /**
     * 不同渠道获取数据
     *
     * @param sdkName  渠道
     * @param key      键
     * @param defaultValue 默认返回值
     * @return 数据值
     */
    public final String getData(String sdkName, String key, String defaultValue) {
        // Reading creates an empty entry for the channel as a side effect.
        createMapArray(sdkName);

        String value = defaultValue;
        try {
            Map<String, String> sdkMap = mapArray.get(sdkName);
            if (sdkMap != null)
                value = mapArray.get(sdkName).get(key);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(value))
            return value;
        return defaultValue;
    }

    /**
     * Returns the live map, so changes made by the caller write through to this object.
     */
    public final Map<String, String> getMap() {
        if (map == null)
            map = new HashMap<>();
        return map;
    }

    /**
     * 获取的数据
     *
     * @param sdkName 渠道
     *@return 数据map
     */
    public final Map<String, String> getMap(String sdkName) {
        // Null for a null sdkName; any other name gets its live channel map, created empty if it
        // was missing.
        createMapArray(sdkName);
        Map<String, String> sdkMap = null;
        try {
            sdkMap = mapArray.get(sdkName);
        } catch (Exception ignored) {
        }
        return sdkMap;
    }

    /**
     * 获取所有数据
     *
     * @return map
     */
    public final Map<String, Map<String, String>> getMaps() {
        createMapArray(null);
        return mapArray;
    }

    /**
     * 设置数据
     *
     * @param key 键
     * @param value 值
     */
    public final void setData(String key, String value) {
        createMap();
        // A null value is ignored and the old value stays, so this cannot delete a key.
        if (value != null)
            map.put(key, value);
    }

    /**
     * 不同渠道设置数据
     *
     * @param sdkName 渠道名称
     * @param key     键
     * @param value   值
     */
    public final void setData(String sdkName, String key, String value) {
        createMapArray(sdkName);
        Map<String,String> sdkMap;
        if (value != null) {
            sdkMap = mapArray.get(sdkName);
            if (sdkMap != null) {
                sdkMap.put(key, value);
                mapArray.put(sdkName, sdkMap);
            }
        }
    }

    /**
     * 设置数据
     *
     * @param map_ 数据
     */
    public final void setMap(Map<String, String> map_) {

        // Merges into the flat map: keys absent from map_ are kept, and null map_ changes nothing.
        if (map_ == null)
            map_ = new HashMap<>();

        Set<String> keys = map_.keySet();
        for (String entryKey : keys) {
            String value = map_.get(entryKey);
            setData(entryKey, value);
        }
    }

    /**
     * 不同渠道设置数据
     *
     * @param map_ 数据
     * @param sdkName 渠道
     */
    public final void setMap(Map<String, String> map_, String sdkName) {
        createMapArray(sdkName);
        // Unlike the flat setMap, this replaces the channel's map with the caller's own instance,
        // null values included. A null map_ leaves the existing or newly created entry in place.
        if (map_ != null && sdkName != null)
            mapArray.put(sdkName, map_);
    }
}
