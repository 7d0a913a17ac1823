/*
 * Single-method channel pay result with a code, org.json data and a message.
 */
package com.talrovio.onesdk.platform.internal.callback;

import org.json.JSONObject;

/**
 * 渠道支付回调
 */
public interface RechargeWithDataCallback {
    void onResult(int code, JSONObject data, String msg);
}
