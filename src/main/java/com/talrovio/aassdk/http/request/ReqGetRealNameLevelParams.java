/*
 * Params for the AAS getRealNameLevel path; all fields are strings, so age is sent as text, and
 * setSign runs after they are filled.
 */
package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * 按年龄获取实名等级
 */
@HttpRequest(builder = AasBaseParamsBuilder.class, host = "ass_url", path = "getRealNameLevel")
public class ReqGetRealNameLevelParams extends AasSignParams {
    public String app_id;
    public String age;
    public String sdk;
}
