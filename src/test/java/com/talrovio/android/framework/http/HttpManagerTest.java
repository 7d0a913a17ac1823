package com.talrovio.android.framework.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.analysis.http.HttpBackListener;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.annotation.HttpResponse;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.body.GzipBody;
import com.talrovio.android.framework.http.request.UriRequest;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.os;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    private String base;
    private volatile String method;
    private volatile String path;
    private volatile String query;
    private volatile String contentType;
    private volatile byte[] body;

    /** A request on the AAS host: its fields are the parameters. */
    @HttpRequest(host = "ass_url", path = "query", builder = AasBaseParamsBuilder.class)
    public static class Query extends RequestParams {
        public String user_id = "u1";
        private int level = 3;
        public Object sdk;
    }

    /** A request whose builder lists a dead URL before the live one. */
    @HttpRequest(host = "unused", path = "retried", builder = RetryBuilder.class)
    public static class Retried extends RequestParams {
    }

    public static class RetryBuilder implements ParamsBuilderBase {
        static String dead;
        static String live;

        @Override
        public String buildUri(RequestParams params, HttpRequest httpRequest) {
            return dead + "/" + httpRequest.path();
        }

        @Override
        public void buildParams(RequestParams params) {
            params.setMaxRetryCount(1);
            params.setUrlList(Arrays.asList(dead + "/" + params.getPath(), live + "/" + params.getPath()));
        }
    }

    /** The builder members these tests leave empty. */
    interface ParamsBuilderBase extends com.talrovio.android.framework.http.app.ParamsBuilder {
        @Override
        default String buildCacheKey(RequestParams params, String[] cacheKeys) {
            return null;
        }

        @Override
        default SSLSocketFactory getSSLSocketFactory() {
            return null;
        }

        @Override
        default void buildSign(RequestParams params, String[] signs) {
        }
    }

    @HttpResponse(parser = DtoParser.class)
    public static class Dto<T> {
        public int code;
        public T data;
    }

    public static class Bean {
        public String query;
    }

    public static class DtoParser implements ResponseParser<String> {
        @Override
        public void beforeRequest(UriRequest request) {
        }

        @Override
        public void afterRequest(UriRequest request) {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) {
            return JsonUtils.parseObject(result, resultType);
        }
    }

    /** Records how a request ends. */
    static class Recorder<T> implements Callback.CommonCallback<T> {
        T result;
        Throwable error;
        boolean finished;

        @Override
        public void onSuccess(T result) {
            this.result = result;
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = readAll(exchange.getRequestBody());
            byte[] answer = ("{\"code\":200,\"data\":{\"query\":\"" + query + "\"}}").getBytes(StandardCharsets.UTF_8);
            int status = path.endsWith("/fail") ? 500 : 200;
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AasBaseParamsBuilder.setURL(base + "/aas");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void annotatedGetSendsFieldsAsQueryAndParsesTheBoundGenericDto() {
        final Dto<?>[] answer = new Dto<?>[1];
        final boolean[] onMain = new boolean[1];
        os.http().get(new Query(), new HttpBackListener<Dto<Bean>>() {
            @Override
            public void onResultSuc(Dto<Bean> result) {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);

        assertEquals("/aas/query", path);
        assertEquals("user_id=u1&level=3", query);
        assertEquals("user_id=u1&level=3", ((Bean) answer[0].data).query);
        assertTrue(onMain[0]);
    }

    @Test
    public void postSendsFieldsAsFormOrJsonAndAnExplicitGzipBodyWins() throws Exception {
        os.http().postSync(new Query(), String.class);
        assertEquals("POST", method);
        assertEquals("user_id=u1&level=3", new String(body, StandardCharsets.UTF_8));
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));

        Query json = new Query();
        JSONObject sdk = new JSONObject();
        sdk.put("os", "android");
        json.sdk = sdk;
        json.setAsJsonContent(true);
        os.http().postSync(json, String.class);
        JSONObject sent = JsonUtils.parseObject(new String(body, StandardCharsets.UTF_8));
        assertEquals(3, sent.getIntValue("level"));
        assertEquals("android", sent.getJSONObject("sdk").getString("os"));

        Query gzip = new Query();
        gzip.setRequestBody(new GzipBody("{\"sdk\":[1]}", "UTF-8"));
        os.http().postSync(gzip, String.class);
        assertEquals("{\"sdk\":[1]}", new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))), StandardCharsets.UTF_8));
    }

    @Test
    public void failedConnectionMovesToTheNextUrlAndErrorsReachOnError() throws Exception {
        String dead;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            dead = "http://127.0.0.1:" + socket.getLocalPort();
        }
        RetryBuilder.dead = dead;
        RetryBuilder.live = base;
        os.http().getSync(new Retried(), String.class);
        assertEquals("/retried", path);

        Recorder<String> refused = new Recorder<>();
        os.http().get(new RequestParams(dead + "/x"), refused);
        Recorder<String> status = new Recorder<>();
        os.http().get(new RequestParams(base + "/fail"), status);
        waitFor(() -> refused.finished && status.finished);

        assertTrue(refused.error instanceof java.io.IOException);
        assertTrue(status.error instanceof HttpException);
        assertTrue(status.error.toString().contains("code=500"));
    }

    @Test
    public void fileResultIsSavedToTheSaveFilePath() throws Exception {
        File target = new File(Files.createTempDirectory("dl").toFile(), "splash.bin");
        RequestParams params = new RequestParams(base + "/files/splash");
        params.setSaveFilePath(target.getPath());
        Recorder<File> download = new Recorder<File>() {
        };
        os.http().get(params, download);
        waitFor(() -> download.finished);

        assertEquals(target, download.result);
        assertArrayEquals("{\"code\":200,\"data\":{\"query\":\"null\"}}".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(target.toPath()));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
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

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
