/*
 * Login check request that adds the channel's user_id, token and data to the id, time, sign and
 * device fields that ReqBaseParams supplies.
 */
package com.talrovio.onesdk.http.request;

import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.onesdk.http.BaseParamsBuilder;

/**
 * 渠道登录验证：token 由 PlatformHttp.generateToken 生成，data 为 base64 的登录参数
 */
@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "loginVerify")
public class ReqLoginVerify extends ReqBaseParams {
    public String user_id;
    public String token;
    public String data;
}
