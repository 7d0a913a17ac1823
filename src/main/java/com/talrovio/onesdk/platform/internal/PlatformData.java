/*
 * Singleton holding the one GameParams record that the rest of the SDK reads for the account,
 * token and role fields. updateLoginData fills the account side from a login response and keeps
 * the raw ticket in preferences. updateRoleData copies role and server values from the game, and
 * clear resets the record while keeping its switch and URL settings.
 */
package com.talrovio.onesdk.platform.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.StringUtil;

import java.util.Map;

/**
 * 游戏数据<br/>
 */
public class PlatformData {

    private static volatile PlatformData mInstance;

    /**
     * Never null: it is created in the constructor and clear only replaces it with a new instance.
     */
    private GameParams mGameParams ;

    private PlatformData() {
      mGameParams = new GameParams();
    }

    public static PlatformData getInstance() {
        if (mInstance == null) {
            synchronized (PlatformData.class) {
                if (mInstance == null) {
                    mInstance = new PlatformData();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds a fresh GameParams and copies over only the four real-name and addiction switches,
     * the URL and URL content, and the migrate content and config id. Account, token and role
     * fields return to their defaults.
     */
    public void clear() {
        GameParams gameParams = new GameParams();
        gameParams.setLoginRealNameSwitch(mGameParams.isLoginRealNameSwitch());
        gameParams.setLoginAddictionSwitch(mGameParams.isLoginAddictionSwitch());
        gameParams.setPayRealNameSwitch(mGameParams.isPayRealNameSwitch());
        gameParams.setPayAddictionSwitch(mGameParams.isPayAddictionSwitch());
        gameParams.setUrl(mGameParams.getUrl());
        gameParams.setUrl_content(mGameParams.getUrl_content());
        gameParams.setMigrate_content(mGameParams.getMigrate_content());
        gameParams.setMigrate_config_id(mGameParams.getMigrate_config_id());
        mGameParams = gameParams;
    }

    public GameParams getGameData() {
        return mGameParams;
    }

    private JSONObject base64ToJson(String baseStr) {
        // Decodes the base64 text, then parses the result as JSON.
        return JsonUtils.parseObject(EncryptUtils.deBase64fromString(baseStr));
    }

    /**
     * str is a JSON response whose "data" field is itself a JSON string holding "osdk_ticket", a
     * base64-encoded JSON ticket. A str that does not parse, or has no such "data", changes
     * nothing.
     */
    public void updateLoginData(String str, String verifyToken) {
        JSONObject jsonObject = JsonUtils.parseObject(str);
        if (jsonObject == null) {
            return;
        }
        JSONObject data = JsonUtils.parseObject(jsonObject.getString("data"));
        if (data == null) {
            return;
        }
        String baseStr = data.getString("osdk_ticket");
        // Needs PlatformModule's Activity to be set. The raw ticket is saved under the verifyToken
        // key in the "verifyToken" preferences before it is decoded, so it is stored even when
        // decoding fails below.
        SharedPreferences sharedPreferences = PlatformModule.getInstance().getActivity().getSharedPreferences("verifyToken", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(verifyToken, baseStr);
        // commit writes synchronously, so the ticket is on disk before the method goes on.
        editor.commit();
        JSONObject jsonObjectVerify = base64ToJson(baseStr);
        if (jsonObjectVerify == null) {
            return;
        }
        mGameParams.setAccountId(jsonObjectVerify.getString("user_id"));
        mGameParams.setRealUuid(jsonObjectVerify.getString("sdk_uuid"));
        mGameParams.setUuid(jsonObjectVerify.getString("uuid"));
        mGameParams.setAasToken(jsonObjectVerify.getString("aas_token"));
        mGameParams.setUserToken(jsonObjectVerify.getString("user_token"));

        // custom_data is itself base64-encoded JSON. When it does not decode, the guest flag keeps
        // its previous value.
        JSONObject customData = base64ToJson(jsonObjectVerify.getString("custom_data"));
        if(customData != null){
            // A missing or empty is_guest is stored as "2".
            mGameParams.setIsGuest(TextUtils.isEmpty(customData.getString("is_guest"))?
                    "2" : customData.getString("is_guest"));
        }
    }

    public void updateRoleData(final Map<String, Object> data) {
        // A null map is logged and ignored, leaving every field unchanged.
        if (data == null) {
            LogUtils.w("data params is null, update failed");
            return;
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            // Known keys go to their typed setters, and each value is turned into a string by
            // StringUtil.toString.
            if ("role_id".equals(key)) {
                mGameParams.setRoleId(StringUtil.toString(entry.getValue()));
            } else if ("role_name".equals(key)) {
                mGameParams.setRoleName(StringUtil.toString(entry.getValue()));
            } else if ("level".equals(key)) {
                mGameParams.setRoleLevel(StringUtil.toString(entry.getValue()));
            } else if ("server_id".equals(key)) {
                mGameParams.setServerId(StringUtil.toString(entry.getValue()));
            } else if ("server_name".equals(key)) {
                mGameParams.setServerName(StringUtil.toString(entry.getValue()));
            } else if ("sp_server_id".equals(entry.getKey())) {
                mGameParams.setSpServerId(StringUtil.toString(entry.getValue()));
            } else if ("server_open_time".equals(key)) {
                mGameParams.setsOpenTime(StringUtil.toString(entry.getValue()));
            }
            else {
                // Any other key is kept through setData under its own name, so extra role values
                // are not lost.
                mGameParams.setData(key, StringUtil.toString(entry.getValue()));
            }
        }
    }
}
