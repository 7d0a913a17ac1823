/*
 * Builds the request for "createOrder", sent through BaseParamsBuilder to the host under "os_url".
 * The constructor fills the config id, device id, currency and a seconds timestamp. Callers fill
 * the order fields through the setters, call setDevice to add the sdk JSON and region, and call
 * setSign() last. setSign() signs only sdk_uuid and time with the configured client secret. sdk
 * and region stay null until setDevice runs, and sign stays null until one of the setSign methods
 * runs.
 */
package com.talrovio.onesdk.http.request;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.BaseParamsBuilder;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.ISetSign;

import java.util.Map;

@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "createOrder")
public class ReqSDKOrderParams extends RequestParams implements ISetSign {

    private String extra;
    private String product_id;
    private String osdk_conf_id;
    private String device_id;
    private String sdk;
    private String uuid;
    private String version;
    private String region;
    private String server_id;
    private String sign;
    private String role_id;
    private String server_open_time;
    private String sdk_uuid;
    /**
     * Decimal seconds as text. setSign() reads this value, so changing it after signing leaves
     * sign built from the old one.
     */
    public String time;
    private String currency;
    private String custom_data;
    private int amount;
    private int v;
    private int channel_id;
    private String product_name;
    private String productDesc;
    private String pointRate;

    public ReqSDKOrderParams() {
        // Falls back to "0" when the config has no osdk_conf_id entry.
        this.osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", String.valueOf(0));
        // Reads the device id through whatever activity ModuleManager holds when the object is
        // constructed.
        this.device_id = OsDeviceUtil.getDeviceId(ModuleManager.getInstance().getActivity());
        this.currency = DeviceUtil.getCurrency();
        // Integer division drops the milliseconds: 1234567 ms becomes "1234".
        this.time = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSdk_uuid() {
        return sdk_uuid;
    }

    public void setSdk_uuid(String sdk_uuid) {
        this.sdk_uuid = sdk_uuid;
    }


    /**
     * Must be called explicitly; the constructor does not fill sdk or region.
     */
    public void setDevice() {
        String deviceJsonInfo = OsDeviceUtil.getDeviceJsonInfo(ModuleManager.getInstance().getActivity());
        Map map = (Map) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
        JSONObject jsonObject = JsonUtils.parseObject(deviceJsonInfo);
        // When the stat_sdk call returns null, the device JSON is sent alone. Otherwise its
        // entries override same-named device keys.
        if (map != null) {
            jsonObject.putAll(map);
        }
        // Stored as JSON text, so the field stays a String.
        this.sdk = jsonObject.toJSONString();
        String country = DeviceUtil.getCountry();
        // Both a null and an empty country become "unknown".
        if (TextUtils.isEmpty(country)) {
            country = "unknown";
        }
        this.region = country;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }


    public String getDeviceId() {
        return device_id;
    }


    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }


    public String getRegion() {
        return region;
    }


    public void setRegion(String region) {
        this.region = region;
    }


    public String getProductId() {
        return product_id;
    }


    public void setProductId(String product_id) {
        this.product_id = product_id;
    }


    /**
     * Reads the same field as getProductId; both setter pairs write product_id.
     */
    public String getProduct_id() {
        return product_id;
    }


    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }


    public int getAmount() {
        return amount;
    }


    public void setAmount(int amount) {
        this.amount = amount;
    }


    public String getProductDesc() {
        return productDesc;
    }


    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }


    public String getProductName() {
        return product_name;
    }


    public void setProductName(String product_name) {
        this.product_name = product_name;
    }


    public String getOsdk_conf_id() {
        return osdk_conf_id;
    }


    public void setOsdk_conf_id(String osdk_conf_id) {
        this.osdk_conf_id = osdk_conf_id;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String version) {
        this.version = version;
    }


    public String getSign() {
        return sign;
    }


    /**
     * Writes sign directly. A later setSign() call replaces it with the computed signature.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }


    public String getCurrency() {
        return currency;
    }


    public void setCurrency(String currency) {
        this.currency = currency;
    }


    public int getV() {
        return v;
    }


    public void setV(int v) {
        this.v = v;
    }


    public int getChannelId() {
        return channel_id;
    }


    public void setChannelId(int channel_id) {
        this.channel_id = channel_id;
    }


    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCustomData() {
        return custom_data;
    }


    public void setCustomData(String custom_data) {
        this.custom_data = custom_data;
    }


    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }


    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getServer_open_time() {
        return server_open_time;
    }

    public void setServer_open_time(String server_open_time) {
        this.server_open_time = server_open_time;
    }

    @Override
    public void setSign() {
        // With no "osdk_client_secret" in the config, the empty string is used as the key.
        String clientSecret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
        // For example, sdk_uuid "ab" and time "1234" give "sdk_uuid=ab&time=1234". A null sdk_uuid
        // is concatenated as "null", so set it before signing.
        String signStr = "sdk_uuid=" + sdk_uuid + "&time=" + time;
        sign = EncryptUtils.SHA256(signStr, clientSecret);
    }

    public String getPointRate() {
        return pointRate;
    }

    public void setPointRate(String pointRate) {
        this.pointRate = pointRate;
    }

}
