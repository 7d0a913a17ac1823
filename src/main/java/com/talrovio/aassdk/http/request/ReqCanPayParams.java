/*
 * Params for the AAS canPay path: the public fields are the signed params, so setSign runs only
 * after all of them are set.
 */
package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * 是否可以支付；amount 为充值金额
 */
@HttpRequest(builder = AasBaseParamsBuilder.class, host = "ass_url", path = "canPay")
public class ReqCanPayParams extends AasSignParams {
    public String app_id;
    public String level;
    public String user_id;
    public String amount;
    public String sdk;
}
