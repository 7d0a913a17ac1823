/*
 * Carries one request from its parameters to its result. call() prepares the params, picks a
 * ResponseParser from the result class's HttpResponse annotation, and tries successive URLs until
 * one attempt returns or the retries run out. attempt() builds the query or body, opens an
 * HttpURLConnection, sends it, and turns the answer into text, a parsed object or a downloaded
 * File. run() wraps call() for the async path and posts start, progress and the outcome to the
 * main thread, while cancel() may come from any thread.
 */
package com.talrovio.android.framework.http;

import android.os.Handler;
import android.os.Looper;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.android.framework.http.annotation.HttpResponse;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;
import com.talrovio.android.framework.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * One request: its attempts across the URL list, the parsed answer, and (with a callback) the
 * answer handed to the main thread.
 */
final class HttpTask implements Runnable, Callback.Cancelable {
    /**
     * In milliseconds, applied to both connecting and reading on every attempt.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Takes the charset name from a Content-Type such as text/html; charset=ISO-8859-1, up to a
     * semicolon or whitespace.
     */
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);
    /**
     * Takes the name with or without quotes, so attachment; filename="a.apk" gives a.apk.
     */
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)");

    private final String method;
    private final RequestParams params;
    private final Type resultType;
    /**
     * The class itself, the raw type of a parameterized type, or String for anything else; it
     * selects the parser and whether the answer is downloaded.
     */
    private final Class<?> resultClass;
    /**
     * Null on the sync path; only run() and deliver() require it.
     */
    private final Callback.CommonCallback<Object> callback;
    /**
     * Written by cancel() on any thread and read by the worker.
     */
    private volatile boolean cancelled;
    /**
     * The current attempt's connection, kept so cancel() can disconnect it from another thread.
     */
    private volatile HttpURLConnection connection;
    /**
     * Time of the last progress post; only the worker thread touches it.
     */
    private long lastProgress;

    HttpTask(String method, RequestParams params, Type resultType, Callback.CommonCallback<Object> callback) {
        this.method = method;
        this.params = params;
        this.resultType = resultType;
        this.resultClass = (Class<?>) (resultType instanceof ParameterizedType
                ? ((ParameterizedType) resultType).getRawType() : resultType instanceof Class ? resultType : String.class);
        this.callback = callback;
    }

    @Override
    public void cancel() {
        cancelled = true;
        // The field is read once, so a new attempt cannot swap it between the null check and the
        // disconnect.
        HttpURLConnection current = connection;
        // Disconnecting is opt-in through cancelFast; otherwise the flag takes effect only at the
        // next check.
        if (params.cancelFast && current != null) {
            current.disconnect();
        }
    }

    @Override
    public void run() {
        if (callback instanceof Callback.ProgressCallback) {
            // Posted before the request starts, so on the main thread it comes before the outcome
            // posted below.
            main(() -> ((Callback.ProgressCallback<?>) callback).onStarted());
        }
        Object result = null;
        Throwable error = null;
        try {
            // Everything thrown is caught, CancelledException and Errors included, so the callback
            // always hears exactly once.
            result = call();
        } catch (Throwable ex) {
            error = ex;
        }
        final Object finalResult = result;
        final Throwable finalError = error;
        // deliver runs on the main thread after any progress posts already queued.
        main(() -> deliver(finalResult, finalError));
    }

    private void deliver(Object result, Throwable error) {
        try {
            // The flag wins even if the request completed: a cancel before delivery reports
            // onCancelled and drops the result or error.
            if (cancelled) {
                callback.onCancelled(new Callback.CancelledException("cancelled by user"));
            } else if (error != null) {
                callback.onError(error, false);
            } else {
                try {
                    callback.onSuccess(result);
                } catch (Throwable ex) {
                    // An exception from onSuccess goes to onError instead of escaping into the
                    // looper; one thrown by onError or onCancelled still propagates after
                    // onFinished.
                    callback.onError(ex, true);
                }
            }
        } finally {
            // finally makes sure onFinished runs even when a callback throws.
            callback.onFinished();
        }
    }

    /**
     * Sends the request; a failed connection moves on to the next URL, up to maxRetryCount times.
     */
    Object call() throws Throwable {
        // Runs first, once per call, before any URL or field is read.
        params.init();
        // Without the annotation, the result is the body text, or a File for downloads.
        HttpResponse binding = resultClass.getAnnotation(HttpResponse.class);
        @SuppressWarnings("unchecked")
        ResponseParser<String> parser = binding == null ? null
                : (ResponseParser<String>) binding.parser().getDeclaredConstructor().newInstance();
        IOException failure = null;
        // maxRetryCount 2 means up to three attempts, with URLs 0, 1 and 2.
        for (int attempt = 0; attempt <= params.maxRetryCount; attempt++) {
            // Checked before every try, so a cancel stops further retries.
            checkCancelled();
            try {
                return attempt(params.url(attempt), parser);
            } catch (IOException e) {
                // A disconnect from cancel() shows up as an IOException; this check turns it into
                // a CancelledException instead of a retry.
                checkCancelled();
                LogUtils.w("request " + params.url(attempt) + " failed: " + e);
                // Only IOExceptions retry; anything else, such as HttpException, propagates at
                // once.
                failure = e;
            }
        }
        // The last attempt's error is the one reported.
        throw failure;
    }

    private Object attempt(String url, ResponseParser<String> parser) throws Throwable {
        byte[] body = null;
        String contentType = null;
        // GET sends the fields in the query string, after any query already in the URL.
        if ("GET".equals(method)) {
            String query = form(params.fieldValues());
            if (!query.isEmpty()) {
                // A URL that already holds ?a=1 gains &b=2; one without a query gains ?b=2.
                url += (url.contains("?") ? "&" : "?") + query;
            }
        } else if (params.requestBody == null) {
            // JSON mode puts all fields into one object, and the other mode form-encodes them;
            // both send UTF-8 with a matching Content-Type.
            if (params.isJsonContent()) {
                JSONObject json = new JSONObject();
                json.putAll(params.fieldValues());
                body = json.toJSONString().getBytes("UTF-8");
                contentType = "application/json;charset=UTF-8";
            } else {
                body = form(params.fieldValues()).getBytes("UTF-8");
                contentType = "application/x-www-form-urlencoded;charset=UTF-8";
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Stored before any network use, so cancel() can reach it.
        connection = conn;
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A socket factory from the builder applies only to https connections.
            SSLSocketFactory ssl = params.builder == null ? null : params.builder.getSSLSocketFactory();
            if (ssl != null && conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssl);
            }
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // Caller headers are set after Content-Type, so a header of that name replaces it.
            for (Map.Entry<String, String> header : params.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A File result means the answer is downloaded into saveFilePath plus .tmp.
            File temp = resultClass == File.class ? new File(params.saveFilePath + ".tmp") : null;
            // With autoResume and a non-empty temp file, only the missing bytes are requested:
            // 1000 bytes on disk sends Range: bytes=1000-.
            if (temp != null && params.autoResume && temp.length() > 0) {
                conn.setRequestProperty("Range", "bytes=" + temp.length() + "-");
            }
            // The parser sees the same UriRequest after the headers are set and again once the
            // status arrives.
            UriRequest request = new UriRequest(params, conn);
            if (parser != null) {
                parser.beforeRequest(request);
            }
            if ("POST".equals(method)) {
                // setDoOutput must come before getOutputStream, and try-with-resources closes the
                // stream to finish the body.
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    if (params.requestBody != null) {
                        params.requestBody.writeTo(out);
                    } else {
                        out.write(body);
                    }
                }
            }
            // Blocks until the status line arrives, sending the request first if it has not gone
            // yet.
            int code = conn.getResponseCode();
            if (parser != null) {
                parser.afterRequest(request);
            }
            // Any status of 300 or more that reaches here counts as a failure.
            if (code >= 300) {
                InputStream error = conn.getErrorStream();
                // The error body is read when there is one and carried in the HttpException.
                throw new HttpException(code, conn.getResponseMessage(), error == null ? "" : text(conn, error));
            }
            if (temp != null) {
                // 206 means the server honoured the Range, so the file is appended to; any other
                // success rewrites it from the start.
                return download(conn, temp, code == HttpURLConnection.HTTP_PARTIAL);
            }
            String text = text(conn, conn.getInputStream());
            // The parser gets both the full generic type and its raw class.
            return parser == null ? text : parser.parse(resultType, resultClass, text);
        } finally {
            // Every attempt disconnects, whether it succeeded or not.
            conn.disconnect();
        }
    }

    /**
     * Writes the answer to saveFilePath through a .tmp file that autoResume continues; autoRename
     * takes the server's file name when it gives one.
     */
    private File download(HttpURLConnection conn, File temp, boolean append) throws IOException {
        // The absolute path is taken first, so a relative saveFilePath still has a parent folder
        // to create.
        File parent = temp.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Counting starts at the bytes already on disk only when appending.
        long current = append ? temp.length() : 0;
        // The content length covers only this response, so the existing bytes are added: 1000 on
        // disk plus 4000 sent gives 5000. An unknown length stays -1.
        long total = conn.getContentLengthLong() < 0 ? -1 : current + conn.getContentLengthLong();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp, append)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                // A cancel takes effect between buffers and leaves the partial temp file for a
                // later resume.
                checkCancelled();
                out.write(buffer, 0, n);
                current += n;
                progress(total, current);
            }
        }
        File target = new File(params.saveFilePath);
        // String.valueOf turns a missing header into the text null, which never matches.
        Matcher name = FILE_NAME.matcher(String.valueOf(conn.getHeaderField("Content-Disposition")));
        if (params.autoRename && name.find()) {
            // Only the last path segment of the server's name is kept, so the file stays in
            // saveFilePath's folder.
            target = new File(target.getParentFile(), new File(name.group(1)).getName());
        }
        // Read as (the target exists and cannot be deleted) or the rename fails; an old target is
        // removed before the temp file takes its place.
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            throw new IOException("can not move the download to " + target);
        }
        // The returned file may have a different name from saveFilePath after autoRename.
        return target;
    }

    private void progress(final long total, final long current) {
        long now = System.currentTimeMillis();
        // Posts at most one update every 300 ms, so the last bytes may never produce a post.
        if (callback instanceof Callback.ProgressCallback && now - lastProgress >= 300) {
            lastProgress = now;
            // total and current are captured per call, so each posted update shows its own counts.
            main(() -> ((Callback.ProgressCallback<?>) callback).onLoading(total, current, true));
        }
    }

    private static void main(Runnable runnable) {
        // Each post gets a new handler on the main looper; posts run in order, so start, progress
        // and outcome arrive in sequence.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void checkCancelled() {
        if (cancelled) {
            // Unchecked, so it passes through the retry loop's IOException catch.
            throw new Callback.CancelledException("cancelled by user");
        }
    }

    private static String form(Map<String, Object> values) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Pairs are joined with &, and each key and value is URL-encoded as UTF-8, so {a: "x
            // y"} gives a=x+y.
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as the text null.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    private static String text(HttpURLConnection conn, InputStream in) throws IOException {
        // A missing Content-Type becomes the text null, which does not match.
        Matcher charset = CHARSET.matcher(String.valueOf(conn.getContentType()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
        // UTF-8 is used when no charset is declared; an unknown name throws
        // UnsupportedEncodingException, an IOException, so the attempt is retried.
        return bytes.toString(charset.find() ? charset.group(1) : "UTF-8");
    }
}
