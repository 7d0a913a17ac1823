package com.talrovio.onesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrovio.aassdk.AasSDK;
import com.talrovio.aassdk.AasSDKListener;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.request.ReqConfigParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The OneSDK and AAS requests reach a loopback server signed, and the answers come back parsed
 * into their result classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    private HttpServer server;
    private String base;
    private final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
                String path = exchange.getRequestURI().getPath();
                requests.put(path, query);
                String data = path.endsWith("getConfig")
                        ? "{\"license_url\":\"http://l\",\"pp_v\":3,\"expired\":12,\"upgrade\":\"{\\\"splash\\\":[]}\"}"
                        : "{\"is_real_name\":true,\"level\":2,\"age\":20}";
                byte[] body = ("{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void configRequestIsSignedAndParsedIntoItsBean() throws Exception {
        BaseParamsBuilder.setURL(new String[]{base + "/osdk"});
        ReqConfigParams params = new ReqConfigParams();
        params.pp_v = "0";
        params.need_pp = "true";
        params.setSign();
        final AtomicReference<RespDTO<OSConfigBean>> result = new AtomicReference<>();
        OSHttpManager.getInstance().sendGet(params, new HttpBackListener<RespDTO<OSConfigBean>>() {
            @Override
            public void onResult(RespDTO<OSConfigBean> respDTO) {
                result.set(respDTO);
            }

            @Override
            public void onError(RespDTO ex) {
                result.set(ex);
            }

            @Override
            public void onFinish() {
            }
        });
        await(result);

        assertEquals(200, result.get().code);
        OSConfigBean bean = result.get().data;
        assertEquals("http://l", bean.getLicense_url());
        assertEquals(3, bean.getPp_v());
        assertEquals(12, bean.getExpired());
        assertEquals("{\"splash\":[]}", bean.getUpgrade());
        Map<String, String> query = requests.get("/osdk/getConfig");
        assertEquals("true", query.get("need_pp"));
        String secret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
        assertEquals(EncryptUtils.SHA256("osdk_conf_id=" + query.get("osdk_conf_id") + "&time=" + query.get("time"), secret),
                query.get("sign"));
    }

    @Test
    public void realNameQueryReachesTheListenerWithTheParsedData() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AasSDK.getInstance().init(activity, "1001", "app-key", "sdk1", base + "/aas", "{}", new AasSDKListener() {
            @Override
            public void onQueryRealNameStateSuccess(int code, String msg, String data) {
                result.set(code + " " + data);
            }

            @Override
            public void onSetRealNameStateSuccess(int code, String msg, String data) {
            }

            @Override
            public void onHeartBeatResult(int code, String msg, String data) {
            }

            @Override
            public void onGetRealNameLevelStateSuccess(int code, String msg, String data) {
            }

            @Override
            public void onCanPayStateSuccess(int code, String msg, String data) {
            }
        }));
        AasSDK.getInstance().queryRealNameState("u1", "2");
        await(result);

        assertTrue(result.get().startsWith("200 "));
        JSONObject data = JsonUtils.parseObject(result.get().substring(4));
        assertEquals(2, data.getIntValue("level"));
        assertTrue(data.getBoolean("is_real_name"));
        assertEquals(EncryptUtils.SHA256("app_id=1001&is_guest=2&sdk={}&sdk_id=sdk1&user_id=u1", "app-key"),
                requests.get("/aas/queryRealName").get("sign"));
    }
}
