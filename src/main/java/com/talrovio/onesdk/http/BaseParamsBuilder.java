/*
 * Supplies the default request building for the HTTP framework: it resolves each request's host
 * key to a base URL and, when configured, attaches a list of fallback server URLs. A static map
 * holds the host table, starting with one entry under "os_url", which setURL can replace.
 * buildParams reads "server_url" from ConfigHandler and turns a multi-entry array into per-request
 * retry URLs. No cache key, signature or custom SSL factory is supplied.
 */
package com.talrovio.onesdk.http;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class BaseParamsBuilder implements ParamsBuilder {


    public BaseParamsBuilder() {
    }

    public static final String SERVER_A = "os_url";

    /**
     * Static, so the host table is shared by every instance of this class.
     */
    private static HashMap<String, String> SERVER_MAP = new HashMap<>();

    static {
        SERVER_MAP.put(SERVER_A, "https://sdk-api.example/v1/api");
    }

    /**
     * Falls back to the key itself, so an annotation host not found in the map is used verbatim as
     * the base.
     */
    private String getHost(String key) {
        String host = SERVER_MAP.get(key);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return key;
    }

    /**
     * Only the first array element is used. An empty first element leaves the current URL in
     * place.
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
    public void buildParams(RequestParams params) throws Throwable {
        // "server_url" is expected to hold a JSON array of base URLs. With one URL or none, the
        // request is left as built.
        String configInfo = ConfigHandler.getInstance().getConfigInfo("server_url", "");
        if (!TextUtils.isEmpty(configInfo)) {
            String[] serverArray = JsonUtils.parseObject(configInfo, String[].class);
            if (serverArray.length > 1) {
                //设置最大重试次数
                params.setMaxRetryCount(serverArray.length - 1);
                List<String> urlList = new ArrayList<>();
                for (String url : serverArray) {
                    // Each base URL is joined to the request's own path, so every fallback hits
                    // the same endpoint.
                    urlList.add(url+"/"+params.getPath());
                }
                params.setUrlList(urlList);
            }
        }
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
