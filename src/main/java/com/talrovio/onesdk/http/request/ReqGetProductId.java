package com.talrovio.onesdk.http.request;

import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.onesdk.http.BaseParamsBuilder;

/**
 * 获取商品 id
 */
@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "getProductId")
public class ReqGetProductId extends ReqBaseParams {
}
