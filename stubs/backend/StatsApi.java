/*
 * Stand-in backend (see StandInBackend): the stats server. It takes the gzip JSON batches the
 * analysis upload posts, checks their sign with the app's stats_client_key and keeps the records.
 */
package backend;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsApi extends Api {
    /** Every record of every accepted batch, in the order received. */
    public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Override
    protected Object answer(Request request) throws Exception {
        if (!request.path.endsWith("/report")) {
            return null;
        }
        // Api has gunzipped the body (Content-Encoding: gzip)
        JSONObject batch = JsonUtils.parseObject(request.body);
        String time = batch.getString("time");
        String key = asset("osdk_config.json").getString("stats_client_key");
        if (!hmac("appID=" + batch.getString("appID") + "&time=" + time, key).equals(batch.getString("sign"))) {
            return reply(403, "sign error", null);
        }
        for (Object record : batch.getJSONArray("sdk")) {
            records.add((JSONObject) record);
        }
        // How far the client's clock is behind this server's, in seconds.
        JSONObject data = new JSONObject();
        data.put("expired", System.currentTimeMillis() / 1000 - Long.parseLong(time));
        return reply(200, "ok", data);
    }
}
