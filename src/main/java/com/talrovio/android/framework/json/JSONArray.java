package com.talrovio.android.framework.json;

/**
 * A JSON array whose nested objects and arrays are framework JSONObject and JSONArray instances.
 */
public class JSONArray extends com.alibaba.fastjson.JSONArray {
}
