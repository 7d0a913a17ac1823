/*
 * Order callback carrying the code, the message and an org.json payload.
 */
package com.talrovio.onesdk.platform.internal.callback;

import org.json.JSONObject;

/**
 * 下单回调
 */
public interface OnOrderListener {
    void onFinish(int code, String msg, JSONObject data);
}
