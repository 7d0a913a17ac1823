/*
 * Channel payment notice request; order_id and extend go out beside the base id, time and sign.
 */
package com.talrovio.onesdk.http.request;

import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.onesdk.http.BaseParamsBuilder;

/**
 * 渠道支付通知
 */
@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "payOther")
public class ReqPayOther extends ReqBaseParams {
    public String order_id;
    public String extend;
}
