/*
 * A second request builder with its own static host table, keyed "lovesdk_url" by default. Its
 * private getHost, static map and static setURL methods hide the parent's, so the parent's
 * "os_url" entry is not consulted here. buildParams replaces the parent's version without calling
 * it, so requests built here only get a JSON content type and no "server_url" fallback list.
 */
package com.talrovio.onesdk.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class LoveSDKParamsBuilder extends BaseParamsBuilder {


    public LoveSDKParamsBuilder() {
    }

    public static final String SERVER_A = "lovesdk_url";

    /**
     * Separate from BaseParamsBuilder's map; entries added here affect only this builder's host
     * lookups.
     */
    private static HashMap<String, String> SERVER_MAP = new HashMap<>();

    static {
        SERVER_MAP.put(SERVER_A, "http://172.16.16.17:19075/v1/api");
    }

    /**
     * Unknown keys come back unchanged, so a full URL in the request annotation's host is used as
     * the base directly.
     */
    private String getHost(String key) {
        String host = SERVER_MAP.get(key);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return key;
    }

    /**
     * Registers any host key, not just the default one; an empty key or URL is ignored. A later
     * call with the same key overwrites it.
     */
    public static void setURL(String key, String url) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return;
        }
        SERVER_MAP.put(key, url);
    }

    /**
     * Only the first element is read, and only to replace the default "lovesdk_url" entry.
     */
    public static void setURL(String[] urls) {
        if (!TextUtils.isEmpty(urls[0])) {
            SERVER_MAP.put(SERVER_A, urls[0]);
        }
    }

    @Override
    public String buildCacheKey(final RequestParams params, String[] cacheKeyParams) {
        return null;
    }

    @Override
    public void buildParams(RequestParams params) {
        params.setHeader("Content-Type", "application/json");
    }

    @Override
    public void buildSign(RequestParams requestParams, String[] signParams) {

    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    @Override
    public String buildUri(RequestParams requestParams, HttpRequest httpRequest) {
        String host = getHost(httpRequest.host());
        return host + "/" + httpRequest.path();
    }
}
