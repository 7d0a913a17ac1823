/*
 * Stand-in backend (see StandInBackend): the OneSDK server under /osdk. Its api (/osdk/v1/api)
 * hands out the server config and the AAS switches, verifies logins by the token
 * PlatformHttp.generateToken builds and issues tickets, creates orders and takes the channel's pay
 * calls; beside it are the pages the SDK opens: customer service, the pay page and the policy
 * documents. Signs are checked with osdk_conf_id and osdk_client_secret from the app's
 * assets/osdk_config.json. The AAS switches, migration mode, the policy version and the pay page
 * change only by a test's own call.
 */
package backend;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OsdkApi extends Api {
    public static final String HOST = BASE + "/osdk";
    /** The config id the migration logins' tokens carry. */
    public static final String MIGRATE_CONFIG_ID = "1002";

    private static final Map<String, String> DOCS = new HashMap<>();

    static {
        DOCS.put("/doc/license", "用户协议");
        DOCS.put("/doc/policy", "隐私政策");
        DOCS.put("/doc/children", "儿童个人信息保护规则");
    }

    /** open_login_real_name, open_login_addiction, open_pay_real_name, open_pay_addiction. */
    private final boolean[] aasSwitch = {true, true, true, true};
    private boolean migration;
    private boolean payPage;
    private int policyVersion = 1;

    /** "config id:channel:channel user id" -> the account and its ticket fields. */
    private final Map<String, JSONObject> users = new HashMap<>();
    /** Order id -> order, in the order made. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private long lastUuid = 10000000;
    private String lastPid;

    /** The four AAS switches getAasSwitch answers; all on until a test sets them. */
    public synchronized void setAasSwitch(boolean loginRealName, boolean loginAddiction, boolean payRealName, boolean payAddiction) {
        aasSwitch[0] = loginRealName;
        aasSwitch[1] = loginAddiction;
        aasSwitch[2] = payRealName;
        aasSwitch[3] = payAddiction;
    }

    /** On: the config names the migration login page (LoveSdkApi.LOGIN_URL) and its config id. */
    public synchronized void setMigration(boolean on) {
        migration = on;
    }

    /** On: new orders carry a pay page in resp_extra.u. */
    public synchronized void setPayPage(boolean on) {
        payPage = on;
    }

    /** The privacy policy's version; above 1 a client that agreed an older one gets the update page. */
    public synchronized void setPolicyVersion(int version) {
        policyVersion = version;
    }

    @Override
    protected synchronized Object answer(Request request) throws Exception {
        if (DOCS.containsKey(request.path)) {
            return new Page(DOCS.get(request.path), "<p>版本 " + html(request.param("v").isEmpty() ? "1" : request.param("v"))
                    + "</p><p>" + DOCS.get(request.path) + "的全文。</p>");
        }
        if ("/customer".equals(request.path)) {
            return customerPage(request);
        }
        if ("/pay".equals(request.path)) {
            JSONObject order = orders.get(request.param("order_id"));
            return order == null ? null : new Page("订单支付", "<p>订单号：" + order.getString("order_id")
                    + "</p><p>商品：" + html(order.getString("product_name")) + "</p><p>金额：" + order.getIntValue("amount") / 100.0
                    + " 元</p><p>待支付</p><p><a href=\"javascript:H5SDK.closeH5View()\">返回游戏</a></p>");
        }
        if (!request.path.startsWith("/v1/api/")) {
            return null;
        }
        JSONObject config = asset("osdk_config.json");
        String confId = config.getString("osdk_conf_id");
        String secret = config.getString("osdk_client_secret");
        if (!confId.equals(request.param("osdk_conf_id"))) {
            return reply(403, "unknown osdk_conf_id", null);
        }
        String time = request.param("time");
        boolean signed = hmac("osdk_conf_id=" + confId + "&time=" + time, secret).equals(request.param("sign"));
        switch (request.path.substring("/v1/api/".length())) {
            case "getConfig":
                return signed ? config(request, time) : reply(403, "sign error", null);
            case "getAasSwitch":
                if (!signed) {
                    return reply(403, "sign error", null);
                }
                JSONObject switches = new JSONObject();
                switches.put("open_login_real_name", aasSwitch[0]);
                switches.put("open_login_addiction", aasSwitch[1]);
                switches.put("open_pay_real_name", aasSwitch[2]);
                switches.put("open_pay_addiction", aasSwitch[3]);
                return reply(200, "success", switches);
            case "loginVerify":
                return loginVerify(request, confId);
            case "createOrder":
                String sdkUuid = request.param("sdk_uuid");
                if (!hmac("sdk_uuid=" + sdkUuid + "&time=" + time, secret).equals(request.param("sign"))) {
                    return reply(403, "sign error", null);
                }
                return createOrder(request, sdkUuid, config.getString("game_id"));
            case "getProductId":
                if (!signed) {
                    return reply(403, "sign error", null);
                }
                return lastPid == null ? reply(404, "no order yet", null) : reply(200, "success", lastPid);
            case "payOther":
                JSONObject order = orders.get(request.param("order_id"));
                if (order == null) {
                    return reply(404, "order not found", null);
                }
                order.put("extend", request.param("extend"));
                return reply(200, "success", order.getString("order_id"));
            default:
                return null;
        }
    }

    private String config(Request request, String time) {
        FilesApi files = StandInBackend.service("/files");
        if (!files.files.containsKey("splash.png")) {
            files.files.put("splash.png", FilesApi.png(360, 640, 0x2E7D32));
        }
        JSONObject data = new JSONObject();
        data.put("license_url", HOST + "/doc/license");
        data.put("policy_url", HOST + "/doc/policy");
        data.put("children_policy_url", HOST + "/doc/children");
        data.put("pp_v", policyVersion);
        // The intro only for a client that has no policy version yet; version 1 is the one agreed
        // at the first start, later ones have an update page.
        if ("true".equals(request.param("need_pp"))) {
            data.put("pp_intro", "欢迎使用本游戏！请阅读<a href=\"" + HOST + "/doc/license\">《用户协议》</a>、<a href=\""
                    + HOST + "/doc/policy\">《隐私政策》</a>和<a href=\"" + HOST + "/doc/children\">《儿童个人信息保护规则》</a>，同意后开始游戏。");
        }
        int localVersion = request.param("pp_v").matches("\\d+") ? Integer.parseInt(request.param("pp_v")) : 0;
        if (policyVersion > Math.max(localVersion, 1)) {
            data.put("pp_upgrade_h5", HOST + "/doc/policy?v=" + policyVersion);
        }
        data.put("expired", System.currentTimeMillis() / 1000 - Long.parseLong(time));
        data.put("upgrade", "{\"splash\":[{\"splash_time\":3,\"splash_type\":1},{\"splash\":\"" + BASE
                + "/files/splash.png\",\"splash_time\":3,\"splash_type\":1}]}");
        if (migration) {
            data.put("url", LoveSdkApi.LOGIN_URL);
            data.put("url_content", "migrate");
            data.put("migrate_content", "本游戏账号已迁移，请使用新账号登录");
            data.put("migrate_config_id", MIGRATE_CONFIG_ID);
        }
        return reply(200, "success", data);
    }

    private String loginVerify(Request request, String confId) {
        String userId = request.param("user_id");
        String[] token = token(request.param("token"), userId, confId);
        if (token == null) {
            return reply(-101, "login token invalid", null);
        }
        String key = token[1] + ":" + token[2] + ":" + userId;
        JSONObject user = users.get(key);
        if (user == null) {
            user = new JSONObject();
            user.put("user_id", userId);
            user.put("uuid", String.valueOf(++lastUuid));
            user.put("sdk_uuid", newToken());
            user.put("aas_token", newToken());
            user.put("user_token", newToken());
            users.put(key, user);
        }
        JSONObject custom = new JSONObject();
        custom.put("is_guest", isGuest(request.param("data")) ? "1" : "2");
        JSONObject ticket = new JSONObject();
        ticket.putAll(user);
        ticket.put("custom_data", base64(custom.toJSONString()));
        JSONObject data = new JSONObject();
        data.put("user_id", userId);
        data.put("osdk_ticket", base64(ticket.toJSONString()));
        return reply(200, "success", data);
    }

    /**
     * The token's fields (base64(uid) & config id & channel & seconds & 1, in base64) with the uid
     * decoded, or null when it is malformed or made for another user or config.
     */
    private String[] token(String token, String userId, String confId) {
        try {
            String[] parts = decode(token).split("&", -1);
            if (parts.length != 5 || !"1".equals(parts[4]) || parts[2].isEmpty() || !parts[3].matches("\\d+")
                    || !(parts[1].equals(confId) || migration && parts[1].equals(MIGRATE_CONFIG_ID))) {
                return null;
            }
            parts[0] = decode(parts[0]);
            JSONObject uid = JsonUtils.parseObject(parts[0]);
            // A channel login's uid carries userID; a lovesdk login's carries user_id and its sign.
            if (uid.containsKey("userID")) {
                return userId.equals(uid.getString("userID")) ? parts : null;
            }
            LoveSdkApi love = StandInBackend.service("/lovesdk");
            return userId.equals(uid.getString("user_id")) && love.isSigned(userId, uid.getString("token")) ? parts : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The login params (base64 JSON) say guest when their is_guest is 1 or true. */
    private static boolean isGuest(String data) {
        try {
            String guest = JsonUtils.parseObject(decode(data)).getString("is_guest");
            return "1".equals(guest) || "true".equals(guest);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String createOrder(Request request, String sdkUuid, String gameId) {
        JSONObject user = user("sdk_uuid", sdkUuid);
        if (user == null || !user.getString("uuid").equals(request.param("uuid"))) {
            return reply(404, "unknown user", null);
        }
        String productId = request.param("product_id");
        int amount = request.param("amount").matches("\\d+") ? Integer.parseInt(request.param("amount")) : 0;
        if (productId.isEmpty() || amount <= 0) {
            return reply(400, "product_id and amount are required", null);
        }
        JSONObject order = new JSONObject();
        order.put("order_id", String.format("%s%d%04d", request.param("osdk_conf_id"), System.currentTimeMillis() / 1000, orders.size() + 1));
        order.put("uuid", user.getString("uuid"));
        order.put("product_id", productId);
        order.put("product_name", request.param("product_name"));
        order.put("real_pid", gameId + "." + productId);
        order.put("amount", amount);
        order.put("role_id", request.param("role_id"));
        order.put("server_id", request.param("server_id"));
        order.put("custom_data", request.param("custom_data"));
        orders.put(order.getString("order_id"), order);
        lastPid = order.getString("real_pid");
        JSONObject extra = new JSONObject();
        if (payPage) {
            extra.put("u", HOST + "/pay?order_id=" + order.getString("order_id"));
        }
        JSONObject data = new JSONObject();
        data.put("order_id", order.getString("order_id"));
        data.put("amount", amount);
        data.put("real_pid", order.getString("real_pid"));
        data.put("resp_extra", extra.toJSONString());
        return reply(200, "success", data);
    }

    private Page customerPage(Request request) {
        JSONObject user = user("user_token", request.param("token"));
        String back = "<p><a href=\"javascript:H5SDK.closeH5View()\">返回游戏</a></p>";
        if (user == null) {
            return new Page("客服中心", "<p>请先登录游戏</p>" + back);
        }
        return new Page("客服中心", "<p>游戏：" + html(request.param("game_name")) + "</p><p>区服：" + html(request.param("server_name"))
                + "</p><p>角色：" + html(request.param("role_name")) + "（" + html(request.param("role_id")) + "）</p><p>账号："
                + user.getString("uuid") + "</p>" + back);
    }

    /** The account whose field has this value, or null. */
    private JSONObject user(String field, String value) {
        for (JSONObject user : users.values()) {
            if (user.getString(field).equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
