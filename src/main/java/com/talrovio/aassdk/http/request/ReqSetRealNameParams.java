/*
 * Params for the AAS setRealName path, carrying the name and id card number. Fields left null or
 * empty are not part of the signed string.
 */
package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * 设置实名信息；is_second 仅在 version 为 "1" 时上传
 */
@HttpRequest(builder = AasBaseParamsBuilder.class, host = "ass_url", path = "setRealName")
public class ReqSetRealNameParams extends AasSignParams {
    public String app_id;
    public String name;
    public String id_card;
    public String user_id;
    public String sdk;
    public String version;
    public String is_second;
}
