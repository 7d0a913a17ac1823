/*
 * Two-way callback: onFailure gets only text, while onSuccess also gets the token.
 */
package com.talrovio.onesdk.platform.internal.callback;

/**
 * lovesdk 验证回调：成功时 data 为账号信息 JSON，token 为渠道 token
 */
public interface OnLoveVerifyListener {
    void onFailure(String data);

    void onSuccess(String data, String token);
}
