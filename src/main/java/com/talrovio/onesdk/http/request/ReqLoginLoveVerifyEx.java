/*
 * Builds the request for the "verifyEx" login check, which the annotation sends through
 * LoveSDKParamsBuilder to the host stored under "lovesdk_url". The constructor stamps the time in
 * seconds. setSign(String) signs that time together with app_id. setDevice fills sdk with device
 * info merged with base params from the stat_sdk module, and setDomain replaces the host the
 * annotation's key points to.
 */
package com.talrovio.onesdk.http.request;

import android.app.Activity;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.LoveSDKParamsBuilder;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.ISetSign;

import java.util.Map;

@HttpRequest(host = "lovesdk_url", builder = LoveSDKParamsBuilder.class, path = "verifyEx")
public class ReqLoginLoveVerifyEx extends RequestParams implements ISetSign {
    public String user_name;
    public String token;
    public String sign;
    public Object sdk;
    public long timestamp;
    public int app_id;


    public ReqLoginLoveVerifyEx() {
        // Seconds, not milliseconds: 1234567 ms gives 1234. It is fixed at construction, so the
        // signature always uses the creation time.
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    /**
     * Signs only app_id and timestamp, so app_id must be set first. For example, app_id 7 and
     * timestamp 1234 give "app_id=7&timestamp=1234".
     */
    public void setSign(String clientSecret) {
        String signStr = "app_id=" + app_id + "&timestamp=" + timestamp;
        sign = EncryptUtils.SHA256(signStr, clientSecret);
    }

    @Override
    public void setSign() {

    }

    public void setDevice(Activity activity) {
        String deviceJsonInfo = OsDeviceUtil.getDeviceJsonInfo(activity);
        // The map can be null, for example when the module returns nothing. putAll runs after
        // parsing, so its keys replace device keys of the same name.
        Map map = (Map) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
        JSONObject jsonObject = JsonUtils.parseObject(deviceJsonInfo);
        if (map != null) {
            jsonObject.putAll(map);
        }

        // Stores the JSONObject itself, not its JSON text.
        sdk = jsonObject;
    }

    public void setDomain(String host){
        // Overwrites the URL held under the same key that this class's @HttpRequest host names.
        LoveSDKParamsBuilder.setURL("lovesdk_url", host);
    }
}
