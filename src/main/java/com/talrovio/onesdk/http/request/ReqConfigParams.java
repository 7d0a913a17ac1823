package com.talrovio.onesdk.http.request;

import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.onesdk.http.BaseParamsBuilder;

/**
 * 拉取服务端配置（协议链接、迁移、开屏更新等）
 */
@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "getConfig")
public class ReqConfigParams extends ReqBaseParams {
    /**
     * 本地隐私协议版本
     */
    public String pp_v;
    /**
     * "true" when the privacy policy text is wanted
     */
    public String need_pp;
}
