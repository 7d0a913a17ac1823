/*
 * Stand-in backend (see StandInBackend): the LY analytics server under /point. It takes the
 * events (POST /event) and logs (POST /log) that com.tormerel.jtlyanalyticsV2.Point sends as
 * JSON, checks their fields and the public data, and keeps what it accepts for a test to read.
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PointApi extends Api {
    private static final List<String> EVENT_TYPES = Arrays.asList("track", "user_set", "user_setOnce", "user_add");

    /** The accepted events and logs, in arrival order. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<JSONObject>());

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
            return reply(1, "body is no JSON object", null);
        }
        JSONObject pub = body.optJSONObject("public");
        if (pub == null || !context.getPackageName().equals(pub.optString("applicationId"))
                || pub.optString("platformType").isEmpty()) {
            return reply(1, "bad public data", null);
        }
        if (event) {
            String type = body.optString("type");
            if (!EVENT_TYPES.contains(type) || "track".equals(type) && body.optString("event").isEmpty()
                    || body.optJSONObject("properties") == null || body.optLong("time") <= 0) {
                return reply(1, "bad event", null);
            }
        } else {
            for (String key : new String[]{"category", "type_id", "action", "type"}) {
                if (body.optString(key).isEmpty()) {
                    return reply(1, "no " + key, null);
                }
            }
            if (body.optJSONObject("data") == null) {
                return reply(1, "no data", null);
            }
        }
        (event ? events : logs).add(body);
        return reply(0, "ok", null);
    }
}
