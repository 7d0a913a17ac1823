/*
 * Parses text with fastjson and rewraps the result so every nested map and list becomes a
 * framework JSONObject or JSONArray at any depth. The getters for nested values rewrap in the same
 * way.
 */
package com.talrovio.android.framework.json;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

/**
 * A JSON object: a map of names to values whose nested objects and arrays are framework
 * JSONObject and JSONArray instances.
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
        // The ordered fastjson constructor keeps keys in insertion order.
        super(true);
    }

    /**
     * Bad text throws the framework's JSONException, which callers catch.
     */
    public static JSONObject parseObject(String text) {
        try {
            // fastjson returns its own object type, which wrap converts to a new framework
            // JSONObject, so the cast holds.
            return (JSONObject) wrap(JSON.parseObject(text));
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static JSONArray parseArray(String text) {
        try {
            return (JSONArray) wrap(JSON.parseArray(text));
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public JSONObject getJSONObject(String key) {
        // A missing key gives null, and wrap returns null unchanged.
        return (JSONObject) wrap(super.getJSONObject(key));
    }

    @Override
    public JSONArray getJSONArray(String key) {
        return (JSONArray) wrap(super.getJSONArray(key));
    }

    /**
     * Turns parsed maps and lists, at any depth, into framework objects and arrays.
     */
    public static Object wrap(Object value) {
        // Keys become strings through String.valueOf, and a value already of the framework type is
        // returned as is without visiting its children. Example: a fastjson map {"a":[{"b":1}]}
        // becomes a JSONObject whose a is a JSONArray holding a JSONObject.
        if (value instanceof Map && !(value instanceof JSONObject)) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return object;
        }
        if (value instanceof List && !(value instanceof JSONArray)) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.add(wrap(item));
            }
            return array;
        }
        return value;
    }
}
