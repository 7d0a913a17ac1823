/*
 * Static helpers for the announcement requests: flattening a JSON object to a map, hashing through
 * EncryptUtils, and reading the base URL from CommonSettings.
 */
package com.torrevan.tools.tool;

import com.talrovio.android.framework.crypt.EncryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for building the signed announcement requests.
 */
public class ParamsTool {

    /**
     * Flattens one JSON object into key -> value text. A JSON null becomes the text "null", which
     * every signer treats as an empty value.
     */
    public static Map<String, Object> json2Map(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                // optString turns every value into text: {"a":1,"b":{"c":2}} gives "a" to "1" and
                // "b" to "{\"c\":2}".
                map.put(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object is logged and yields an empty map, never null.
            LogTool.e("json2Map: " + e.getMessage());
        }
        return map;
    }

    /**
     * Hex MD5 of the UTF-8 bytes.
     */
    public static String getMd5(String text) {
        return EncryptUtils.MD5(text);
    }

    /**
     * The announcement server the patch and notice requests also use.
     */
    public static String getBaseUrl() {
        return CommonSettings.getInstance().getBaseUrl();
    }
}
