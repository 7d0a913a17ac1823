/*
 * Base for the request objects in this package. The constructor stamps the config id and the
 * current time, setDevice adds the device and stat data, and setSign turns the id and time into
 * the sign. Subclasses only add fields. The sign computed here covers only osdk_conf_id and time,
 * never a subclass's own fields.
 */
package com.talrovio.onesdk.http.request;

import android.app.Activity;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.ISetSign;

import java.util.Map;

/**
 * Params every OneSDK server request carries: the config id, the time in seconds and, once
 * setSign() ran, the sign; setDevice adds the device JSON as sdk.
 */
public class ReqBaseParams extends RequestParams implements ISetSign {
    public String osdk_conf_id;
    public String time;
    public String sign;
    public String sdk;

    public ReqBaseParams() {
        // Read once per object, with String.valueOf(0), the text "0", passed as the fallback.
        this.osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", String.valueOf(0));
        // Seconds since the epoch as text: 1700000000123 ms gives "1700000000". The value is fixed
        // at construction, so a params object kept and sent later carries its old time.
        this.time = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Device info with the stat module's base params on top, as JSON text.
     */
    public void setDevice(Activity activity) {
        JSONObject jsonObject = JsonUtils.parseObject(OsDeviceUtil.getDeviceJsonInfo(activity));
        // When this call gives null, the device JSON is sent alone. Otherwise putAll lets stat
        // keys replace device keys that have the same name.
        Map map = (Map) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
        if (map != null) {
            jsonObject.putAll(map);
        }
        this.sdk = jsonObject.toJSONString();
    }

    /**
     * As the order request signs: SHA256("osdk_conf_id=<id>&time=<time>", osdk_client_secret).
     */
    @Override
    public void setSign() {
        String clientSecret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
        // Must run after any change to osdk_conf_id or time, as it reads both; until it runs, sign
        // is null.
        sign = EncryptUtils.SHA256("osdk_conf_id=" + osdk_conf_id + "&time=" + time, clientSecret);
    }
}
