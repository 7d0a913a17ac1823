/*
 * Static bridge between JSON text and Java objects. Writing and typed parsing go straight to
 * fastjson's JSON class, while untyped parsing goes through the framework's JSONObject.
 */
package com.talrovio.android.framework;

import com.alibaba.fastjson.JSON;
import com.talrovio.android.framework.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON text to and from objects. Objects and arrays parsed from text are the framework's own
 * {@link JSONObject} and {@link com.talrovio.android.framework.json.JSONArray}.
 */
public class JsonUtils {

    /**
     * Private, so the class is used only through its static methods.
     */
    private JsonUtils() {
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static JSONObject parseObject(String text) {
        return JSONObject.parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /**
     * The Type overload takes generic types such as a ParameterizedType, which a plain Class
     * cannot express.
     */
    public static <T> T parseObject(String text, Type type) {
        return JSON.parseObject(text, type);
    }

    public static Object parse(String text) {
        return JSONObject.wrap(JSON.parse(text));
    }
}
