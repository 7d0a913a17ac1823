package com.talrovio.onesdk.http.request;

import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.onesdk.http.BaseParamsBuilder;

/**
 * 拉取防沉迷与实名开关
 */
@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "getAasSwitch")
public class ReqGetAasSwitch extends ReqBaseParams {
}
