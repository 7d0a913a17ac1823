/*
 * Params for the AAS queryRealName path; every public field is a signed param, so setSign goes
 * after they are set.
 */
package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * 查询实名信息
 */
@HttpRequest(builder = AasBaseParamsBuilder.class, host = "ass_url", path = "queryRealName")
public class ReqQueRealNameParams extends AasSignParams {
    public String app_id;
    public String user_id;
    public String is_guest;
    public String sdk_id;
    public String sdk;
}
