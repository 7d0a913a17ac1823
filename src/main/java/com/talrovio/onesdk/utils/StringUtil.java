/*
 * Turns loosely typed JSON-style values into text. toString converts one value, and jsonToMap
 * applies it to every entry of a map.
 */
package com.talrovio.onesdk.utils;

import com.talrovio.android.framework.JsonUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * "" for null; nested maps and lists become JSON text; anything else String.valueOf.
     */
    public static String toString(Object obj) {
        if (obj == null) {
            return "";
        }
        // For example, null gives "" and 5 gives "5", while a list gives its JSON array text. A
        // Java array is neither a Map nor a Collection, so it goes through String.valueOf.
        if (obj instanceof Map || obj instanceof Collection) {
            return JsonUtils.toJSONString(obj);
        }
        return String.valueOf(obj);
    }

    /**
     * Every value as a String (nested objects and arrays as JSON text); an empty map for null.
     */
    public static Map<String, String> jsonToMap(Map<String, Object> json) {
        // A new map is built on each call, so a null input still gives an empty, writable map, and
        // null values become "".
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                map.put(entry.getKey(), toString(entry.getValue()));
            }
        }
        return map;
    }
}
