/*
 * Gathers five device ids into a new JSON object on each buildJson call, reading them fresh
 * through GUtils and Installation.
 */
package com.ly.sdk.point.entity;

import android.content.Context;

import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.Installation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ids this device can be known by, for the LY device report.
 */
public class AndroidDeviceId {
    private final Context context;

    public AndroidDeviceId(Context context) {
        this.context = context;
    }

    public JSONObject buildJson() throws JSONException {
        // org.json's put with a null value removes the key, so an id that reads as null is left
        // out rather than sent as null.
        JSONObject json = new JSONObject();
        json.put("androidId", GUtils.getAndroidId(context));
        json.put("imei", GUtils.getCurrentImei(context));
        json.put("imsi", GUtils.getCurrentImsi(context));
        json.put("mac", GUtils.getMacAddress(context));
        json.put("uuid", Installation.id(context));
        return json;
    }
}
