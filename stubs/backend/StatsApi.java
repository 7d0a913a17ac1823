/*
 * Stand-in backend (see StandInBackend): the stats server. It takes the gzip JSON batches the
 * analysis upload posts, checks their sign with the app's stats_client_key and keeps the records.
 */
package backend;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StatsApi extends Api {
    /** Every record of every accepted batch, in the order received. */
    public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Override
    protected Object answer(Request request) throws Exception {
        if (!request.path.endsWith("/report")) {
            return null;
        }
        JSONObject batch = JsonUtils.parseObject(request.body);
        String time = batch.getString("time");
        String expected = hmacSha256("appID=" + batch.getString("appID") + "&time=" + time, clientKey());
        JSONObject answer = new JSONObject();
        if (!expected.equals(batch.getString("sign"))) {
            answer.put("code", 403);
            answer.put("msg", "sign error");
            return answer.toJSONString();
        }
        for (Object record : batch.getJSONArray("sdk")) {
            records.add((JSONObject) record);
        }
        // How far the client's clock is behind this server's, in seconds.
        JSONObject data = new JSONObject();
        data.put("expired", System.currentTimeMillis() / 1000 - Long.parseLong(time));
        answer.put("code", 200);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer.toJSONString();
    }

    private String clientKey() throws Exception {
        try (InputStream in = context.getAssets().open("osdk_config.json")) {
            String config = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonUtils.parseObject(config).getString("stats_client_key");
        }
    }

    private static String hmacSha256(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
