/*
 * Logs the request parameters before each request and the response code after it. The body text is
 * converted to an object, using the full declared result type, only when the result class is
 * AnalysisRespDTO; any other result class gets the raw string.
 */
package com.talrovio.analysis.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void afterRequest(UriRequest uriRequest) throws Throwable {
        LogUtils.d("response code:" + uriRequest.getResponseCode());
    }

    @Override
    public void beforeRequest(UriRequest uriRequest) throws Throwable {
        LogUtils.d( uriRequest.getParams().toString());
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {

        if (resultClass == AnalysisRespDTO.class) {
            return JsonUtils.parseObject(result, resultType);
        }

        return result;
    }
}
