/*
 * Logs each request's params before sending and its response code after. A response body is turned
 * into an object only when the expected class is AsRespDTO or AsSyncRespDTO.
 */
package com.talrovio.aassdk.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

public class JsonResponseParser implements ResponseParser<String> {
    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        LogUtils.d(request.getParams().toString());
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        LogUtils.d("response code:" + request.getResponseCode());
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Both DTO types parse against the full resultType; any other expected class receives the
        // raw body string.
        if (resultClass == AsRespDTO.class) {
            return JsonUtils.parseObject(result, resultType);
        } else if (resultClass == AsSyncRespDTO.class) {
            return JsonUtils.parseObject(result, resultType);
        } else {
            return result;
        }
    }
}
