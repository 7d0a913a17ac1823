/*
 * Sends one JSON POST synchronously through os.http().postSync and hands back the response body as
 * text.
 */
package com.torrevan.tools.tool;

import android.content.Context;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.body.StringBody;
import com.talrovio.android.framework.os;


/**
 * Blocking HTTP for the announcement requests, over the framework's http; call it off the main
 * thread.
 */
public class RequestTool {
    /** The context of the flow that sends the next request. */
    public static Context context;

    /**
     * POSTs a JSON body.
     *
     * @return the response body, or null when the request fails
     */
    public static String httpPost(String url, String jsonBody) {
        RequestParams request = new RequestParams(url);
        // The header declares UTF-8 JSON; the body is sent as given, without checks.
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setRequestBody(new StringBody(jsonBody));
        try {
            return os.http().postSync(request, String.class);
        } catch (Throwable e) {
            LogTool.e("httpPost " + url + ": " + e.getMessage());
            return null;
        }
    }
}
