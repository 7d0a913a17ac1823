/*
 * Builds stats upload requests: every request gets gzip and JSON headers, and its URI is the base
 * URL looked up by the request annotation's host key, followed by its path. The log_url base
 * starts at a built-in default, and setURL can replace it with a configured one.
 */
package com.talrovio.analysis.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class StatsBaseParamsBuilder implements ParamsBuilder{

    public static final String SERVER_A = "log_url";

    public static HashMap<String, String> SERVER_MAP = new HashMap<>();

    static {
        SERVER_MAP.put(SERVER_A, "https://clientlog.analytics.example/v1/api");
    }

    /**
     * A key that is missing from the map, or mapped to an empty value, is returned unchanged, so a
     * host that is already a full URL still works.
     */
    private String getHost(String hostKey) {
        String host = SERVER_MAP.get(hostKey);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }

        return hostKey;
    }

    /**
     * Only a non-empty stats_url replaces the default, and only URIs built after this call use it.
     */
    public static void setURL() {
        String log_url = ConfigHandler.getInstance().getConfigInfo("stats_url", "");
        if(!TextUtils.isEmpty(log_url)) {
            SERVER_MAP.put(SERVER_A, log_url);
        }
    }

    @Override
    public String buildCacheKey(RequestParams params, String[] cacheKeys) {
        return null;
    }

    @Override
    public void buildParams(RequestParams params) throws Throwable {
        params.setHeader("Content-Encoding", "gzip");
        params.setHeader("Content-Type", "application/json; charset=UTF-8");
    }

    @Override
    public void buildSign(RequestParams params, String[] signs) {

    }

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        // 拼接URL
        return getHost(httpRequest.host()) + "/" + httpRequest.path();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }
}
