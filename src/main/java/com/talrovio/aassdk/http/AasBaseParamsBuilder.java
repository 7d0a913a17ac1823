/*
 * Builds request URIs by joining a host and a path, where the host can be a key looked up in a
 * static map that setURL can repoint; the other builder hooks add nothing and return null.
 */
package com.talrovio.aassdk.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class AasBaseParamsBuilder implements ParamsBuilder {
    public static final String SERVER_A = "ass_url";
    public static HashMap<String, String> SERVER_MAP = new HashMap<String, String>();

    static {
        SERVER_MAP.put(SERVER_A, "https://aas.sdk.example/v1/api");
    }

    /**
     * A key present in SERVER_MAP with a non-empty value is replaced by that value; any other host
     * string is used as given.
     */
    private String getHost(String host) {
        String mappedHost = SERVER_MAP.get(host);
        return (!TextUtils.isEmpty(mappedHost)) ? mappedHost : host;
    }

    /**
     * Null or empty input is ignored, keeping the previous URL.
     */
    public static void setURL(String host) {
        if (!TextUtils.isEmpty(host)) {
            SERVER_MAP.put(SERVER_A, host);
        }
    }

    @Override
    public void buildParams(RequestParams params) throws Throwable {

    }

    @Override
    public void buildSign(RequestParams params, String[] signs) {

    }

    @Override
    public String buildCacheKey(RequestParams params, String[] cacheKeys) {
        return null;
    }

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        // For host "ass_url" and path "login" this yields the mapped base URL followed by
        // "/login".
        String host = getHost(httpRequest.host());
        String path = httpRequest.path();
        StringBuffer uriBuffer = new StringBuffer();
        uriBuffer.append(host);
        uriBuffer.append("/");
        uriBuffer.append(path);
        return uriBuffer.toString();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }
}
