/*
 * Generic answer envelope for stats requests: the type argument picks the bean that data is parsed
 * into, and toString yields the envelope as JSON.
 */
package com.talrovio.analysis.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * 统计服务应答 {"code":200,"msg":"..","data":{..}}; data is parsed into T.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AnalysisRespDTO<T> {
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }
}
