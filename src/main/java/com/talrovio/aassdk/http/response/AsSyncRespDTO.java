/*
 * Envelope for AAS GETs made through GetCall; data is typed Object, so any JSON shape fits, and
 * toString turns the whole envelope back into JSON.
 */
package com.talrovio.aassdk.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * 同步请求的应答；data 保留服务端的 JSON 结构，调用方再序列化交出
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AsSyncRespDTO {
    public int code;
    public String msg;
    public Object data;

    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }
}
