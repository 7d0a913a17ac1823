/*
 * Synchronous form requests: encode turns a string map into a UTF-8
 * application/x-www-form-urlencoded string. That string goes out either as a GET query or as a
 * POST body through os.http(). Any Throwable from the request is logged under the LYSDK tag and
 * becomes a null return, so callers test for null rather than catch.
 */
package com.ly.sdk.utils;

import com.ly.sdk.log.Log;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.body.StringBody;
import com.talrovio.android.framework.os;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form requests to the LY server over the framework's http; call them off the main
 * thread. Each returns the reply body, or null when the request fails. Null values are left out
 * of the form.
 */
public class LYHttpUtils {

    public static String httpGet(String url, Map<String, String> params) {
        String query = encode(params);
        try {
            // An empty form keeps the url bare, with no trailing "?"; for example {a=1, b=null}
            // gives url?a=1.
            return os.http().getSync(new RequestParams(query.isEmpty() ? url : url + "?" + query), String.class);
        } catch (Throwable e) {
            Log.e("LYSDK", "http request failed: " + url, e);
            return null;
        }
    }

    public static String httpPost(String url, Map<String, String> params) {
        RequestParams request = new RequestParams(url);
        // The body is the same encoded form a GET would put in the query, and the header tells the
        // server to read it as UTF-8 form fields.
        request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        request.setRequestBody(new StringBody(encode(params)));
        try {
            return os.http().postSync(request, String.class);
        } catch (Throwable e) {
            Log.e("LYSDK", "http request failed: " + url, e);
            return null;
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            // Pairs come out in the map's iteration order, so a HashMap gives no fixed order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // The separator goes before every written pair except the first, so a skipped null
                // value leaves no stray '&'.
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder turns spaces into '+' and other unsafe characters into %XX, so "a
                // b&c" becomes "a+b%26c".
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this branch exists only to satisfy the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }
}
