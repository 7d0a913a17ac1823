/*
 * Pairs the request parameters with the live connection of one attempt, so parsers can read both.
 */
package com.talrovio.android.framework.http.request;

import com.talrovio.android.framework.http.RequestParams;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * One attempt of a request, as the parsers see it.
 */
public class UriRequest {
    private final RequestParams params;
    private final HttpURLConnection connection;

    public UriRequest(RequestParams params, HttpURLConnection connection) {
        this.params = params;
        this.connection = connection;
    }

    public RequestParams getParams() {
        return params;
    }

    public int getResponseCode() throws IOException {
        // HttpURLConnection.getResponseCode connects and reads the status line if needed, so it
        // can block and throw IOException.
        return connection.getResponseCode();
    }
}
