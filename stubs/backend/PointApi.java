/*
 * Stand-in backend (see StandInBackend): the LY analytics server under /point. It takes the
 * events (POST /event) and logs (POST /log) that com.tormerel.jtlyanalyticsV2.Point sends as
 * JSON, checks their fields and the public data, and keeps what it accepts for a test to read.
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PointApi extends Api {
    private static final List<String> EVENT_TYPES = Arrays.asList("track", "user_set", "user_setOnce", "user_add");

    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();

    @Override
    protected Object answer(Request request) throws Exception {
        boolean event = "/event".equals(request.path);
        if (!"POST".equals(request.method) || !event && !"/log".equals(request.path)) {
            return null;
        }
        JSONObject body;
        try {
            body = new JSONObject(request.body);
        } catch (Exception e) {
            return result(1, "body is no JSON object");
        }
        JSONObject pub = body.optJSONObject("public");
        if (pub == null || !context.getPackageName().equals(pub.optString("applicationId"))
                || pub.optString("platformType").isEmpty()) {
            return result(1, "bad public data");
        }
        if (event) {
            String type = body.optString("type");
            if (!EVENT_TYPES.contains(type) || "track".equals(type) && body.optString("event").isEmpty()
                    || body.optJSONObject("properties") == null || body.optLong("time") <= 0) {
                return result(1, "bad event");
            }
        } else {
            for (String key : new String[]{"category", "type_id", "action", "type"}) {
                if (body.optString(key).isEmpty()) {
                    return result(1, "no " + key);
                }
            }
            if (body.optJSONObject("data") == null) {
                return result(1, "no data");
            }
        }
        synchronized (this) {
            (event ? events : logs).add(body);
        }
        return result(0, "ok");
    }

    private static String result(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    /** The accepted events so far, in arrival order. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The accepted logs so far, in arrival order. */
    public synchronized List<JSONObject> logs() {
        return new ArrayList<>(logs);
    }
}
