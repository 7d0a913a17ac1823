/*
 * Builds the login parameter JSON string from a user id, token and channel id.
 */
package com.talrovio.platform.forcmge;

import com.talrovio.android.framework.json.JSONException;
import com.talrovio.android.framework.json.JSONObject;

public class PluginBase {

    public static String assembleLoginParam(long userId, String cmgeToken, int channelId) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The user id is stored as text while channel_id stays numeric; for example, userId 42
            // becomes "42" but channelId 7 stays the number 7.
            jsonObject.put("userID", String.valueOf(userId));
            jsonObject.put("token", cmgeToken);
            jsonObject.put("channel_id", channelId);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
