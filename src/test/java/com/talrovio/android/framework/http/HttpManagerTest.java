/*
 * Exercises the http layer against a local HttpServer and a closed port. A synchronous request
 * through RetryBuilder must fall over from the dead URL to the live one. Two async requests must
 * reach onError: one refused, one answered with status 500. Recorder captures how each async
 * request ends. waitFor drives the main looper until both have finished.
 */
package com.talrovio.android.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.os;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.net.ssl.SSLSocketFactory;

/**
 * The http layer's error paths, which the other tests do not reach: the URL list's retry and the
 * errors handed to onError.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    private String base;
    /**
     * volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String path;

    /** A request whose builder lists a dead URL before the live one. */
    @HttpRequest(host = "unused", path = "retried", builder = RetryBuilder.class)
    public static class Retried extends RequestParams {
    }

    public static class RetryBuilder implements com.talrovio.android.framework.http.app.ParamsBuilder {
        /**
         * The annotation names the builder only by its class, so the test hands it the two
         * addresses through these statics, set before the request.
         */
        static String dead;
        static String live;

        @Override
        public String buildUri(RequestParams params, HttpRequest httpRequest) {
            return dead + "/" + httpRequest.path();
        }

        @Override
        public void buildParams(RequestParams params) {
            // One retry and a list with the dead URL before the live one. The request reaches the
            // live server only if a failed connection moves it on to the next URL.
            params.setMaxRetryCount(1);
            params.setUrlList(Arrays.asList(dead + "/" + params.getPath(), live + "/" + params.getPath()));
        }

        @Override
        public String buildCacheKey(RequestParams params, String[] cacheKeys) {
            return null;
        }

        @Override
        public SSLSocketFactory getSSLSocketFactory() {
            return null;
        }

        @Override
        public void buildSign(RequestParams params, String[] signs) {
        }
    }

    /** Records how a request ends. */
    static class Recorder<T> implements Callback.CommonCallback<T> {
        Throwable error;
        boolean finished;

        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            error = ex;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            byte[] answer = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            // Paths ending in /fail get status 500 with the same body, so that failure comes from
            // the status alone.
            exchange.sendResponseHeaders(path.endsWith("/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void failedConnectionMovesToTheNextUrlAndErrorsReachOnError() throws Exception {
        String dead;
        // The socket is bound only to learn a free port. Once it is closed, connections to that
        // port fail, which gives a dead URL.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            dead = "http://127.0.0.1:" + socket.getLocalPort();
        }
        RetryBuilder.dead = dead;
        RetryBuilder.live = base;
        os.http().getSync(new Retried(), String.class);
        // The path the server recorded shows the synchronous request ended at the live URL.
        assertEquals("/retried", path);

        Recorder<String> refused = new Recorder<>();
        os.http().get(new RequestParams(dead + "/x"), refused);
        Recorder<String> status = new Recorder<>();
        os.http().get(new RequestParams(base + "/fail"), status);
        // The async callbacks arrive through the main looper, so the wait has to drive it.
        waitFor(() -> refused.finished && status.finished);

        // A refused connection reaches onError as an IOException. A 500 reaches it as an
        // HttpException whose text carries the status code.
        assertTrue(refused.error instanceof java.io.IOException);
        assertTrue(status.error instanceof HttpException);
        assertTrue(status.error.toString().contains("code=500"));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Polls every 10 ms for up to 10 s, running the main looper's pending tasks on each pass.
        // The final assertion turns a timeout into a failure with a message.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("request did not finish", done.getAsBoolean());
    }
}
