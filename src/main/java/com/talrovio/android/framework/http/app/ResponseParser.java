/*
 * A parser hooks both ends of each attempt through the UriRequest, which exposes the request
 * parameters and the response code, and then converts the received data to the caller's type.
 */
package com.talrovio.android.framework.http.app;

import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Named by @HttpResponse on a result class; turns the response text into that class.
 */
public interface ResponseParser<ResponseDataType> {

    void beforeRequest(UriRequest request) throws Throwable;

    void afterRequest(UriRequest request) throws Throwable;

    /**
     * resultType is the callback's full generic type, resultClass its raw class.
     */
    Object parse(Type resultType, Class<?> resultClass, ResponseDataType result) throws Throwable;
}
