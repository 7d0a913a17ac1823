/*
 * Stand-in backend (see StandInBackend): the LY server under /ly. It verifies a channel login
 * (POST /user/verifyAccount: the Guopan stand-in's isSignedIn is the channel server's check) and
 * answers the LY account the channel account maps to, with a fresh LY token and the real-name
 * state of the channel account's record (its age worked out from the id number); it takes the
 * device reports (GET /user/addDevice, POST /user/android/reportDevice) and the QR-code login
 * steps of a logged-in player (POST /user/qrcode/status). Each request's md5 sign is checked with
 * LY_APPKEY from the app's shipped assets/ly_developer_config.properties.
 */
package backend;

import com.flamingo.sdk.access.GPApiFactory;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class LyApi extends Api {
    /** "channelID:channel user id" -> LY user id. */
    private final Map<String, Long> accounts = new HashMap<>();
    /** "channelID:channel user id" -> the birth date of its real-name record's id number. */
    private final Map<String, LocalDate> births = new HashMap<>();
    /** LY user id -> the token of its latest login. */
    private final Map<Long, String> tokens = new HashMap<>();
    /** Device ids reported. */
    public final Set<String> devices = new HashSet<>();
    private long lastUserId = 100000;
    /** QR login code -> its state (1 scanned, 2 confirmed, 4 cancelled). */
    public final Map<String, Integer> qrCodes = new HashMap<>();
    /** QR login code -> the LY user who scanned it. */
    private final Map<String, Long> qrCodeUsers = new HashMap<>();

    @Override
    protected synchronized Object answer(Request request) throws Exception {
        Properties config = lyConfig();
        String key = config.getProperty("LY_APPKEY");
        switch (request.path) {
            case "/user/verifyAccount":
                if (!signed(request, key, "appID", "channelID", "extension")
                        || !config.getProperty("LY_APPID").equals(request.param("appID"))) {
                    return result(0, "sign error");
                }
                return verify(request, config.getProperty("CHANNEL_APPID"));
            case "/user/addDevice":
                if (!signed(request, key, "appID", "channelID", "deviceDpi", "deviceID", "deviceOS", "deviceType", "mac")) {
                    return result(0, "sign error");
                }
                devices.add(request.param("deviceID"));
                return result(1, "");
            case "/user/android/reportDevice":
                if (!signed(request, key, "channelID", "channelSortId", "deviceID", "packageName")) {
                    return result(0, "sign error");
                }
                devices.add(request.param("deviceID"));
                return result(1, "");
            case "/user/qrcode/status":
                if (!signed(request, key, "qrcode", "state", "userID")) {
                    return qrCodeResult(0, "签名错误");
                }
                return qrCodeStatus(request);
            default:
                return null;
        }
    }

    /** For a test: the channel account has a real-name record with this id number. */
    public synchronized void setIdNumber(String channelId, String channelUserId, String idNumber) {
        births.put(channelId + ":" + channelUserId, birthDate(idNumber));
    }

    /** True when token is the one the LY user id got at its latest login. */
    public synchronized boolean isIssued(long userId, String token) {
        return token != null && token.equals(tokens.get(userId));
    }

    private Object verify(Request request, String channelAppId) throws Exception {
        JSONObject login = new JSONObject(request.param("extension"));
        String uin = login.optString("userId");
        if (!GPApiFactory.isSignedIn(channelAppId, uin, login.optString("token"))) {
            return result(0, "channel login not valid");
        }
        String account = request.param("channelID") + ":" + uin;
        Long userId = accounts.get(account);
        if (userId == null) {
            userId = ++lastUserId;
            accounts.put(account, userId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(userId, token);
        // Age classes as the LY layer reads them: 0 no record, 1 under 8, 2 8-15, 3 16-17, 5 adult.
        LocalDate birth = births.get(account);
        int age = birth == null ? 0 : Period.between(birth, LocalDate.now()).getYears();
        return result(1, new JSONObject()
                .put("userID", userId)
                .put("sdkUserID", uin)
                .put("sdkUserName", login.optString("userName"))
                .put("token", token)
                .put("accountChannelID", request.param("channelID"))
                .put("accountChannelSortId", request.param("channelSortId"))
                .put("realName", new JSONObject()
                        .put("realname", birth != null)
                        .put("age", age)
                        .put("ageType", birth == null ? 0 : age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 5)));
    }

    /**
     * A step of the QR-code login: the player who scanned a code (1) confirms (2) or cancels (4)
     * the login it stands for; a code is used once. 6 (the scan page closed) changes nothing.
     */
    private Object qrCodeStatus(Request request) throws Exception {
        String userID = request.param("userID");
        Long userId = userID.isEmpty() ? null : Long.valueOf(userID);
        if (userId == null || !isIssued(userId, request.param("token"))) {
            return qrCodeResult(0, "请先登录游戏账号");
        }
        String code = request.param("qrcode");
        int state = Integer.parseInt(request.param("state"));
        Integer current = qrCodes.get(code);
        boolean scannedByUser = current != null && current == 1 && userId.equals(qrCodeUsers.get(code));
        switch (state) {
            case 1:
                if (current != null && !scannedByUser) {
                    return qrCodeResult(0, "二维码已失效，请刷新后重新扫码");
                }
                qrCodes.put(code, 1);
                qrCodeUsers.put(code, userId);
                return qrCodeResult(1, "扫码成功");
            case 2:
            case 4:
                if (!scannedByUser) {
                    return qrCodeResult(0, "二维码已失效，请刷新后重新扫码");
                }
                qrCodes.put(code, state);
                return qrCodeResult(1, state == 2 ? "登录成功" : "已取消登录");
            case 6:
                return qrCodeResult(1, "");
            default:
                return qrCodeResult(0, "未知的扫码状态");
        }
    }

    private static String qrCodeResult(int state, String message) throws Exception {
        return new JSONObject().put("state", state).put("message", message).toString();
    }

    /** The sign the SDK makes: md5 of name=value for each name in order, then the app key. */
    private static boolean signed(Request request, String appKey, String... names) throws Exception {
        StringBuilder plain = new StringBuilder();
        for (String name : names) {
            plain.append(name).append('=').append(request.param(name));
        }
        return md5(plain.append(appKey).toString()).equalsIgnoreCase(request.param("sign"));
    }

    private static String result(int state, Object data) throws Exception {
        return new JSONObject().put("state", state).put("data", data).put("msg", "").toString();
    }
}
