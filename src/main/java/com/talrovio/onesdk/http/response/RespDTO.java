/*
 * Generic envelope for a OneSDK server reply: an int code, a msg and a data payload of type T,
 * reachable through the public fields or the bean accessors. parser() hands back the object
 * itself, and toString() renders the whole envelope as JSON text through JsonUtils.
 */
package com.talrovio.onesdk.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * OneSDK 服务端应答 {"code":200,"msg":"..","data":{..}}; data is parsed into T.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RespDTO<T> {
    public int code;
    public String msg;
    public T data;

    public RespDTO() {
    }

    /**
     * The parsed answer, as JsonResponseParser hands it on.
     */
    public Object parser() {
        // Returns this unchanged; no parsing happens in this method.
        return this;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }
}
