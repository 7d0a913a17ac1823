/*
 * Stand-in backend (see StandInBackend): the anti-addiction (AAS) server under /aas/v1/api. It
 * keeps each user's real name, working the age out of the id number set, answers the real-name
 * level by age (0 none, 1 under 8, 2 8-15, 3 16-17, 4 adult), whether a payment may go ahead under
 * the rules for minors, and counts play time from the heartbeats to pick the notice a heartbeat
 * answers. Signs are checked with the AAS app key of the app id the request names, as the app
 * ships them (assets/osdk_module_config.json platform extr, PlatformConst).
 */
package backend;

import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.platform.internal.PlatformConst;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AasApi extends Api {
    /** Play time a day: minors, and players without real name (a trial), in minutes. */
    private static final int MINOR_MINUTES = 90;
    private static final int TRIAL_MINUTES = 60;
    /** The longest gap between two beats still counted as play, in seconds. */
    private static final long MAX_GAP = 600;

    /** A user's real name and the play time counted today. */
    private static class Player {
        String name;
        int age = -1;
        LocalDate day = LocalDate.now();
        long played;
        long seq;
        long lastBeat;
    }

    private final Map<String, Player> players = new HashMap<>();
    private long lastSeq;

    /** Sets the play time counted today for a user, in minutes. */
    public synchronized void setPlayedMinutes(String userId, int minutes) {
        player(userId).played = minutes * 60L;
    }

    @Override
    protected synchronized Object answer(Request request) throws Exception {
        if (!request.path.startsWith("/v1/api/")) {
            return null;
        }
        String key = appKeys().get(request.param("app_id"));
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            if (!"sign".equals(param.getKey()) && !param.getValue().isEmpty()) {
                signed.put(param.getKey(), param.getValue().trim());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        if (key == null || !hmac(text.toString(), key).equals(request.param("sign"))) {
            return reply(403, "sign error", null);
        }
        String userId = request.param("user_id");
        switch (request.path.substring("/v1/api/".length())) {
            case "getRealNameLevel":
                JSONObject level = new JSONObject();
                level.put("level", level(request.param("age").matches("\\d+") ? Integer.parseInt(request.param("age")) : -1));
                return reply(200, "success", level);
            case "queryRealName":
                return userId.isEmpty() ? reply(400, "user_id is required", null)
                        : reply(200, "success", realName(player(userId), "1".equals(request.param("is_guest"))));
            case "setRealName":
                return setRealName(request, userId);
            case "canPay":
                return userId.isEmpty() ? reply(400, "user_id is required", null) : canPay(player(userId), request.param("amount"));
            case "heartBeat":
                return userId.isEmpty() ? reply(400, "user_id is required", null) : heartBeat(request, player(userId));
            default:
                return null;
        }
    }

    /** App id -> key, from the module config's platform extr and PlatformConst. */
    private Map<String, String> appKeys() throws Exception {
        Map<String, String> keys = new HashMap<>();
        keys.put(PlatformConst.AAS_APPID, PlatformConst.AAS_APPSECRET);
        for (Object sdk : asset("osdk_module_config.json").getJSONObject("platform").getJSONArray("sdk_list")) {
            JSONObject extr = ((JSONObject) sdk).getJSONObject("extr");
            if (extr != null && extr.containsKey("aas_app_id")) {
                keys.put(extr.getString("aas_app_id"), extr.getString("aas_app_key"));
            }
        }
        return keys;
    }

    private Player player(String userId) {
        Player player = players.get(userId);
        if (player == null) {
            player = new Player();
            players.put(userId, player);
        }
        return player;
    }

    private static int level(int age) {
        return age < 0 ? 0 : age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 4;
    }

    private static JSONObject realName(Player player, boolean guest) {
        JSONObject data = new JSONObject();
        data.put("is_real_name", player.age >= 0);
        data.put("level", level(player.age));
        // A guest may play the trial time before giving a real name; nobody pays without one.
        data.put("login_must_real_name", !guest);
        data.put("pay_must_real_name", true);
        data.put("age", Math.max(player.age, 0));
        data.put("second_alert", "");
        data.put("second_alert_title", "");
        return data;
    }

    private String setRealName(Request request, String userId) {
        String name = request.param("name").trim();
        String idCard = request.param("id_card").trim().toUpperCase();
        if (userId.isEmpty() || name.isEmpty()) {
            return reply(400, "姓名不能为空", null);
        }
        LocalDate birth = birthDate(idCard);
        if (birth == null) {
            return reply(400, "身份证号码不正确", null);
        }
        Player player = player(userId);
        player.name = name;
        player.age = Period.between(birth, LocalDate.now()).getYears();
        return reply(200, "success", realName(player, false));
    }

    /** Amounts in fen: under 8 nothing, 8-15 at most 50 yuan a time, 16-17 at most 100, adults any. */
    private static String canPay(Player player, String amountText) {
        if (!amountText.matches("-?\\d+")) {
            return reply(400, "amount is required", null);
        }
        long amount = Long.parseLong(amountText);
        String info = player.age < 0 ? "未实名认证的用户无法充值"
                : player.age < 8 ? "未满8周岁的用户无法充值"
                : player.age < 16 && amount > 5000 ? "8周岁以上未满16周岁的用户单次充值不得超过50元"
                : player.age < 18 && amount > 10000 ? "16周岁以上未满18周岁的用户单次充值不得超过100元" : "";
        JSONObject data = new JSONObject();
        data.put("can_pay", info.isEmpty());
        data.put("info", info);
        return reply(200, "success", data);
    }

    /**
     * Counts the time since the last beat when seq answers it, then picks the notice: 1 minor in
     * time (confirm), 2 minor out of time (quit), 3/4 without real name in / out of the trial
     * (certify / certify or quit), 5/6 the same for a guest; 0 for an adult.
     */
    private String heartBeat(Request request, Player player) {
        long now = System.currentTimeMillis() / 1000;
        if (!player.day.equals(LocalDate.now())) {
            player.day = LocalDate.now();
            player.played = 0;
        }
        if (player.seq != 0 && String.valueOf(player.seq).equals(request.param("seq"))) {
            player.played += Math.min(now - player.lastBeat, MAX_GAP);
        }
        player.seq = ++lastSeq;
        player.lastBeat = now;
        long minutes = player.played / 60;
        boolean guest = "1".equals(request.param("is_guest"));
        int type;
        String title;
        String content;
        if (player.age >= 18) {
            type = 0;
            title = "";
            content = "";
        } else if (player.age >= 0) {
            type = minutes < MINOR_MINUTES ? 1 : 2;
            title = "防沉迷提示";
            content = type == 1 ? "您是未成年用户，今日已游戏" + minutes + "分钟，还可游戏" + (MINOR_MINUTES - minutes) + "分钟。"
                    : "您是未成年用户，今日游戏时间已用完，请下线休息。";
        } else {
            boolean inTrial = minutes < TRIAL_MINUTES;
            type = (guest ? 5 : 3) + (inTrial ? 0 : 1);
            title = "实名认证提示";
            content = inTrial ? (guest ? "您正在以游客身份体验游戏" : "您尚未实名认证") + "，体验时间还剩" + (TRIAL_MINUTES - minutes) + "分钟，请尽快完成实名认证。"
                    : "体验时间已用完，完成实名认证后才能继续游戏。";
        }
        JSONObject data = new JSONObject();
        data.put("seq", player.seq);
        data.put("type", type);
        data.put("title", title);
        data.put("content", content);
        return reply(200, "success", data);
    }
}
