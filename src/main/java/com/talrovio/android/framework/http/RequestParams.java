/*
 * Describes one HTTP request and derives its URL and parameters by reflection. For a subclass
 * carrying @HttpRequest, init must run before the request is sent: it creates the named builder,
 * takes the URL from it, and lets it add parameters and a sign. url(attempt) picks the URL for
 * each retry, and the body type comes from the headers or the JSON flag. fieldValues supplies the
 * parameter values from the subclass fields and never from the fields declared here.
 */
package com.talrovio.android.framework.http;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;
import com.talrovio.android.framework.http.body.RequestBody;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A request. Subclasses marked @HttpRequest get their URL from the annotation's builder, and their
 * own declared fields are the parameters: the query of a GET, the form or JSON body of a POST.
 */
public class RequestParams {
    String uri;
    ParamsBuilder builder;
    /**
     * Insertion-ordered, and keys are case-sensitive, so calling setHeader with a differently
     * cased name adds a second entry instead of replacing the first.
     */
    final Map<String, String> headers = new LinkedHashMap<>();
    boolean asJsonContent;
    RequestBody requestBody;
    int maxRetryCount;
    List<String> urlList;
    String saveFilePath;
    boolean autoResume;
    boolean autoRename;
    Executor executor;
    boolean cancelFast;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /**
     * Runs the @HttpRequest builder: URL first, then its params and sign.
     */
    void init() throws Throwable {
        HttpRequest httpRequest = getClass().getAnnotation(HttpRequest.class);
        if (httpRequest == null) {
            return;
        }
        // The builder class needs a reachable no-argument constructor; otherwise reflection throws
        // and init fails before any URL is built.
        builder = httpRequest.builder().getDeclaredConstructor().newInstance();
        uri = builder.buildUri(this, httpRequest);
        builder.buildParams(this);
        // Signing runs last, so it sees the URL, headers and parameters the builder set before; a
        // null key array is passed.
        builder.buildSign(this, null);
    }

    /**
     * The URL of an attempt: a URL list set by the builder wins over the built URL.
     */
    String url(int attempt) {
        if (urlList != null && !urlList.isEmpty()) {
            // The attempt index is clamped to the last entry: with three URLs, attempt 0 uses the
            // first and attempt 5 the third.
            return urlList.get(Math.min(attempt, urlList.size() - 1));
        }
        return uri;
    }

    boolean isJsonContent() {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Any header named Content-Type in any case whose value contains json, such as
            // application/json; charset=utf-8, wins over the flag; a null value reads as the text
            // null and does not match.
            if ("Content-Type".equalsIgnoreCase(header.getKey()) && String.valueOf(header.getValue()).contains("json")) {
                return true;
            }
        }
        return asJsonContent;
    }

    /**
     * The non-null fields declared below RequestParams, in declaration order, superclasses first.
     */
    protected Map<String, Object> fieldValues() {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> type = getClass(); type != RequestParams.class; type = type.getSuperclass()) {
            // Inserting at the front puts superclasses first; a plain RequestParams gives an empty
            // chain and so an empty map.
            chain.add(0, type);
        }
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            for (Class<?> type : chain) {
                for (Field field : type.getDeclaredFields()) {
                    // Static constants and synthetic fields, such as an inner class's outer
                    // reference, are not parameters.
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        // Null fields are left out; if a subclass redeclares a superclass field
                        // name, its non-null value replaces the earlier one but keeps the earlier
                        // position.
                        values.put(field.getName(), value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    /**
     * The @HttpRequest path, or null without the annotation.
     */
    public String getPath() {
        HttpRequest httpRequest = getClass().getAnnotation(HttpRequest.class);
        return httpRequest == null ? null : httpRequest.path();
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    @Override
    public String toString() {
        return uri + " " + JsonUtils.toJSONString(fieldValues()) + " " + headers;
    }
}
