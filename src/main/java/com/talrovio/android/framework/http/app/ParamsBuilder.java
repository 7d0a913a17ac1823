/*
 * RequestParams.init calls buildUri, buildParams and buildSign in that order on a fresh instance
 * each time it runs.
 */
package com.talrovio.android.framework.http.app;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

import javax.net.ssl.SSLSocketFactory;

/**
 * Named by @HttpRequest: builds the URL, then adds headers, retry URLs and signs to the request.
 */
public interface ParamsBuilder {

    /**
     * The returned string replaces the request's uri.
     */
    String buildUri(RequestParams params, HttpRequest httpRequest) throws Throwable;

    String buildCacheKey(RequestParams params, String[] cacheKeys);

    /**
     * Null keeps the default factory.
     */
    SSLSocketFactory getSSLSocketFactory() throws Throwable;

    void buildParams(RequestParams params) throws Throwable;

    /**
     * RequestParams.init passes null for signs.
     */
    void buildSign(RequestParams params, String[] signs) throws Throwable;
}
