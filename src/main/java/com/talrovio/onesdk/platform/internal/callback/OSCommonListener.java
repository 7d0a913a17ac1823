/*
 * Single-method callback that receives the whole RespDTO, so the listener itself must check code
 * for success.
 */
package com.talrovio.onesdk.platform.internal.callback;

import com.talrovio.onesdk.http.response.RespDTO;

/**
 * OneSDK 服务端应答回调，成功与失败都经由这里
 */
public interface OSCommonListener {
    void onFinish(RespDTO data);
}
