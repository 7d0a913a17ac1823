/*
 * Logs request params before each request and the response code after it. For a RespDTO result it
 * parses the JSON text into RespDTO and returns what parser() yields. Every other result type gets
 * the raw text back.
 */
package com.talrovio.onesdk.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest uriRequest) throws Throwable {
        LogUtils.d(uriRequest.getParams().toString());
    }

    @Override
    public void afterRequest(UriRequest uriRequest) throws Throwable {
        LogUtils.d( "response code:" + uriRequest.getResponseCode());
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {

        // 解析成dto
        if (resultClass == RespDTO.class) {
            // Passes resultType, not just the class, so generic type information reaches the JSON
            // parser.
            RespDTO respDTO = (RespDTO) JsonUtils.parseObject(result, resultType);
            // The caller receives the return value of parser(), not the RespDTO itself.
            return respDTO.parser();
        }
        return result;
    }
}
