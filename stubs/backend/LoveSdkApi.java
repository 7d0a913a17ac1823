/*
 * Stand-in backend (see StandInBackend): the lovesdk account server under /lovesdk, which the
 * migration login uses. Its web login page (/lovesdk/login, the url the OneSDK config names in
 * migration mode) logs a player in by name and password, making the account at its first login,
 * hands the result to the SDK's H5SDK.loginSuccess and closes itself (H5SDK.closeH5View);
 * verifyEx (/lovesdk/v1/api/verifyEx) checks a saved name and token later. The app id and key
 * are this server's own and travel in the login page's URL, as the SDK reads them from there.
 */
package backend;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoveSdkApi extends Api {
    public static final String APP_ID = "7001";
    public static final String APP_KEY = "c5d28e7a9f4b1063";
    public static final String LOGIN_URL = BASE + "/lovesdk/login?app_id=" + APP_ID + "&app_key=" + APP_KEY;

    /** User name -> account: user_id, user_name, password, token (of its latest login). */
    private final Map<String, JSONObject> users = new HashMap<>();
    private long lastUserId = 20000000;

    @Override
    protected synchronized Object answer(Request request) {
        switch (request.path) {
            case "/login":
                if (!APP_ID.equals(request.param("app_id")) || !APP_KEY.equals(request.param("app_key"))) {
                    return new Page("登录", "<p>应用参数错误</p>");
                }
                return new Page("账号登录", loginForm(request.param("content")));
            case "/v1/api/webLogin":
                return webLogin(request);
            case "/v1/api/verifyEx":
                JSONObject body = JsonUtils.parseObject(request.body);
                if (body == null || !APP_ID.equals(body.getString("app_id"))
                        || !hmac("app_id=" + APP_ID + "&timestamp=" + body.getString("timestamp"), APP_KEY).equals(body.getString("sign"))) {
                    return reply(403, "sign error", null);
                }
                JSONObject user = users.get(body.getString("user_name"));
                if (user == null || !user.getString("token").equals(body.getString("token"))) {
                    return reply(401, "login expired", null);
                }
                JSONObject data = new JSONObject();
                data.put("sign", sign(user));
                data.put("user_id", user.getString("user_id"));
                data.put("user_name", user.getString("user_name"));
                // 7: the name is a phone number
                data.put("type", user.getString("user_name").matches("1\\d{10}") ? 7 : 1);
                return reply(200, "success", data);
            default:
                return null;
        }
    }

    /** True when sign is the one the user's latest login gave. */
    public synchronized boolean isSigned(String userId, String sign) {
        for (JSONObject user : users.values()) {
            if (user.getString("user_id").equals(userId)) {
                return sign(user).equals(sign);
            }
        }
        return false;
    }

    private String webLogin(Request request) {
        String name = request.param("user_name").trim();
        String password = request.param("password");
        if (!APP_ID.equals(request.param("app_id")) || name.isEmpty() || password.isEmpty()) {
            return reply(400, "请输入账号和密码", null);
        }
        JSONObject user = users.get(name);
        if (user == null) {
            user = new JSONObject();
            user.put("user_id", String.valueOf(++lastUserId));
            user.put("user_name", name);
            user.put("password", password);
            users.put(name, user);
        } else if (!user.getString("password").equals(password)) {
            return reply(401, "密码错误", null);
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject data = new JSONObject();
        data.put("user_id", user.getString("user_id"));
        data.put("user_name", name);
        data.put("token", user.getString("token"));
        data.put("sign", sign(user));
        return reply(200, "success", data);
    }

    private static String sign(JSONObject user) {
        return hmac("token=" + user.getString("token") + "&user_id=" + user.getString("user_id"), APP_KEY);
    }

    private static String loginForm(String content) {
        return (content.isEmpty() ? "" : "<p>旧账号迁移：请登录新账号</p>")
                + "<form onsubmit=\"return login()\"><p><input id=\"n\" placeholder=\"账号\"></p>"
                + "<p><input id=\"p\" type=\"password\" placeholder=\"密码\"></p><p><button>登录</button></p></form><p id=\"m\"></p>"
                + "<script>function login(){var x=new XMLHttpRequest();x.open('POST','/lovesdk/v1/api/webLogin');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code==200){H5SDK.loginSuccess([JSON.stringify(r.data)]);H5SDK.closeH5View();}"
                + "else{document.getElementById('m').textContent=r.msg;}};"
                + "x.send('app_id=" + APP_ID + "&user_name='+encodeURIComponent(document.getElementById('n').value)"
                + "+'&password='+encodeURIComponent(document.getElementById('p').value));return false;}</script>";
    }
}
