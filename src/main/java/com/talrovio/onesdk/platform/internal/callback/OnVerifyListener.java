/*
 * One callback for every outcome; the code tells success from failure.
 */
package com.talrovio.onesdk.platform.internal.callback;

/**
 * 登录验证回调；result 为整个应答的 JSON
 */
public interface OnVerifyListener {
    void onFinish(int code, String result);
}
