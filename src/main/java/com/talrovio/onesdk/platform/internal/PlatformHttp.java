/*
 * Wraps the SDK's HTTP calls for an external channel: building a login token, creating orders,
 * verifying logins, fetching a product id and posting channel payments. Each network method builds
 * a request object, sends it through OSHttpManager and routes the response into a listener.
 * Several overloads take a narrower callback type (OnOrderListener, OnVerifyListener,
 * RechargeWithDataCallback) and adapt it by wrapping a generic OSCommonListener around the core
 * overload. Order and login requests read shared state from PlatformData's GameParams and from
 * PlatformModule, so that state must be filled before these calls. BcoreData.eventReport marks
 * each stage, with 5xxx codes for login and 7xxx codes for orders.
 */
package com.talrovio.onesdk.platform.internal;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.HttpBackListener;
import com.talrovio.onesdk.http.OSHttpManager;
import com.talrovio.onesdk.http.request.ReqGetProductId;
import com.talrovio.onesdk.http.request.ReqLoginLoveVerifyEx;
import com.talrovio.onesdk.http.request.ReqLoginVerify;
import com.talrovio.onesdk.http.request.ReqPayOther;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;
import com.talrovio.onesdk.http.response.bean.OSLoginBean;
import com.talrovio.onesdk.http.response.bean.OSLoveSDKLoginBean;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.callback.OnLoveVerifyListener;
import com.talrovio.onesdk.platform.internal.callback.OnOrderListener;
import com.talrovio.onesdk.platform.internal.callback.OnVerifyListener;
import com.talrovio.onesdk.platform.internal.callback.RechargeWithDataCallback;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.utils.ProgressBarUtil;

import java.util.Map;

import org.json.JSONException;

/**
 * 外部渠道运行支持接口类
 *
 */
public class PlatformHttp {

    /**
     * 生成渠道token
     * @param uid 会话标识
     * @return token
     */
    public static String generateToken(String uid) {
        // Picks the config id: a non-empty migrate config id from the game data wins; otherwise
        // the "osdk_conf_id" config value is used.
        GameParams gameData = PlatformData.getInstance().getGameData();
        String configId;
        if (TextUtils.isEmpty(gameData.getMigrate_config_id())) {
            // If the config has no such entry, the default passed here is the string "0".
            configId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", String.valueOf(0));
        } else {
            configId = PlatformData.getInstance().getGameData().getMigrate_config_id();
        }
        return generateToken(uid, configId);
    }

    /**
     * Builds the token as Base64 of "Base64(uid)&configId&channel&unixSeconds&1". Encoding uid
     * first keeps any '&' inside it from splitting the fields. Every call also reports the
     * login-success event 5002, including calls made from lovesdkVerify.
     */
    public static String generateToken(String uid, String configId) {
        BcoreData.eventReport(5,"SDK登录成功", 5002);
        String channel = OneSDK.callString("platform_sdk", "getChannel", null);
        String value = EncryptUtils.toBase64fromString(uid)
                + "&" + configId
                + "&" + channel
                + "&" + System.currentTimeMillis() / 1000
                + "&1";
        String token = EncryptUtils.toBase64fromString(value);
        LogUtils.d("token=" + token);

        return token;
    }

    /**
     * 外部渠道运行接口调用的下单请求
     *
     * @param params   入参
     * @param callBack 回调接口函数
     */
    public static void getOrderIdOther(ReqSDKOrderParams params, final OSCommonListener callBack) {
        // Raises the request version to at least 3; a lower value is overwritten and a higher one
        // is kept.
        if (params.getV() < 3) {
            params.setV(3);
        }
        BcoreData.eventReport(7,"创建订单号", 7002);
        OSHttpManager.getInstance().sendPost(params, new HttpBackListener<RespDTO<OSCreateOrderBean>>() {
            @Override
            public void onResult(RespDTO respDTO) {
                JSONObject orderLog;
                if (respDTO.code == 200) {
                    // Round-trips the response data through a JSON string so its fields can be
                    // read by name whatever bean type it holds.
                    JSONObject data = JsonUtils.parseObject(JsonUtils.toJSONString(respDTO.data));
                    orderLog = new JSONObject();
                    String order_id = data.getString("order_id");
                    String realPid = data.getString("real_pid");
                    orderLog.put("order_id", order_id);
                    orderLog.put("real_id", realPid);
                    BcoreData.eventReport(7, "请求成功", 7005, JsonUtils.toJSONString(orderLog));

                    // resp_extra is itself a JSON string. When it carries a non-empty "u" URL, the
                    // order result goes to PlatformCallback, a web view opens on that URL, and the
                    // return means callBack is never told.
                    String resp_extra = data.getString("resp_extra");
                    if (!TextUtils.isEmpty(resp_extra)) {
                        JSONObject extra = JsonUtils.parseObject(resp_extra);
                        String url = extra.getString("u");
                        if (!TextUtils.isEmpty(url)) {
                            PlatformCallback.getInstance().orderIdResult(order_id, realPid);
                            PlatformModule.getInstance().migrateWebView(url, 2, null);
                            return;
                        }
                    }
                } else {
                    BcoreData.eventReport(7,"请求失败", 7006, respDTO.msg);
                }
                // Reached for non-200 codes and for 200 responses without a redirect URL, so a 200
                // here means the caller handles the order itself.
                if (null != callBack) {
                    callBack.onFinish(respDTO);
                }
            }

            @Override
            public void onError(RespDTO respDTO) {
                // Transport errors report the same 7006 event as a non-200 result and still reach
                // callBack.
                BcoreData.eventReport(7,"请求失败", 7006, respDTO.msg);
                if (null != callBack) {
                    callBack.onFinish(respDTO);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取订单号
     * @param params 下单参数
     * @param callBack 回调
     */
    public static void getOrderIdOther(ReqSDKOrderParams params, final OnOrderListener callBack) {
        // Fills the order request from the shared GameParams and the module version. setDevice and
        // setSign run after all the other setters.
        LogUtils.d("getOrderId");
        GameParams game = PlatformData.getInstance().getGameData();
        String uuId     = game.getUuid();
        String realUuid = game.getRealUuid();
        String serverID = game.getServerId();
        String roleId   = game.getRoleId();

        params.setUuid(uuId);
        params.setSdk_uuid(realUuid);
        params.setServer_id(serverID);
        params.setRole_id(roleId);
        params.setVersion(PlatformModule.getInstance().getModuleVersion());
        params.setDevice();
        params.setSign();
        LogUtils.d("getOrderId: 拼接http参数结束，开始http请求");
        // Delegates to the OSCommonListener overload, so its version floor and URL redirect apply;
        // when the redirect path is taken, this OnOrderListener is not called.
        getOrderIdOther(params, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO data) {
                int code = data.code;
                if( callBack != null )
                {
                    try {
                        // Null data is passed on as an empty JSON object rather than null. If
                        // parsing throws JSONException, the trace is printed and callBack receives
                        // nothing.
                        if (data.data != null) {
                            callBack.onFinish(code, data.msg, new org.json.JSONObject(JsonUtils.toJSONString(data.data)));
                        } else {
                            callBack.onFinish(code, data.msg, new org.json.JSONObject());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 外部渠道运行接口 用户登录 验证
     *
     * @param c_id_uid   用户id
     * @param token    token
     * @param callback 结果回调
     */
    public static void loginVerify(String c_id_uid, String token, int channelId, Map<String, Object> map, final OnVerifyListener callback) {

        // Adapts the result into a code plus the whole RespDTO serialized as a JSON string.
        loginVerify(c_id_uid, token, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO data) {
                int retCode = data.code;
                // Code -1 becomes -100 both in retCode and in the DTO before it is serialized, so
                // the reported code and the JSON string agree.
                if (retCode == -1) {
                    retCode = -100;
                    data.code = -100;
                }

                if (callback != null) {
                    callback.onFinish(retCode, JsonUtils.toJSONString(data));
                }
            }
        });
    }

    public static void loginVerify(String c_id_uid, String token, final OSCommonListener callback) {
        // The progress bar shown here is hidden in the listener's onFinish below.
        ProgressBarUtil.showProgressBar(PlatformModule.getInstance().getActivity());
        BcoreData.eventReport(5,"开始验证", 5005);

        ReqLoginVerify param = new ReqLoginVerify();
        param.user_id = c_id_uid;
        param.token = token;

        String data = PlatformModule.getInstance().getLoginTransferParams();

        // The module's login transfer parameters travel Base64-encoded in the data field.
        param.data = EncryptUtils.toBase64fromString(data);
        param.setDevice(PlatformModule.getInstance().getActivity());

        OSHttpManager.getInstance().sendPost(param, new HttpBackListener<RespDTO<OSLoginBean>>() {
            @Override
            public void onResult(RespDTO<OSLoginBean> result) {
                LogUtils.v(result.toString());
                // A -1 result code is normalized to -100 before callers see it.
                if (result.code == -1) {
                    result.code = -100;
                }
                if (callback != null) {
                    callback.onFinish(result);
                }
            }

            @Override
            public void onError(RespDTO respDTO) {
                // Every transport error is forced to -100, whatever code it arrived with.
                respDTO.code = -100;
                if (callback != null) {
                    callback.onFinish(respDTO);
                }
            }

            @Override
            public void onFinish() {
                ProgressBarUtil.hideProgressBar();
            }
        });
    }

    /**
     * 请求获取product_id
     *
     * @param listener 回调函数
     */
    public static void getProductId(final IProductCallback listener) {
        // Only a 200 response reaches the listener. Other codes and transport errors produce no
        // callback, so callers must not wait on one.
        ReqGetProductId params = new ReqGetProductId();
        params.setSign();
        OSHttpManager.getInstance().sendGet(params, new HttpBackListener<RespDTO<String>>() {
            @Override
            public void onResult(RespDTO<String> respDTO) {
                if (respDTO.code == 200) listener.onFinish(respDTO.data);
            }

            @Override
            public void onError(RespDTO respDTO) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * love sdk 登录验证
     *
     * @param jsonParams 登录参数
     * @param domain 请求域名
     * @param callback 账号信息回调
     */
    public static void lovesdkVerify(final Map<String, Object> jsonParams, String domain, final OnLoveVerifyListener callback) {

        // The map must hold "token", "user_name", "app_id" and "app_key". A missing key throws on
        // toString and a non-numeric app_id throws NumberFormatException; the outer catch turns
        // either one into onFailure(null).
        try {
            ReqLoginLoveVerifyEx params = new ReqLoginLoveVerifyEx();
            // Sends the fields as a JSON body.
            params.setAsJsonContent(true);
            params.token = jsonParams.get("token").toString();
            params.user_name = jsonParams.get("user_name").toString();
            params.app_id = Integer.parseInt(jsonParams.get("app_id").toString());
            params.setDevice(PlatformModule.getInstance().getActivity());
            // The request is signed with the caller-supplied app_key.
            params.setSign(jsonParams.get("app_key").toString());
            // An empty domain keeps the request's default domain.
            if (!TextUtils.isEmpty(domain)) {
                params.setDomain(domain);
            }
            OSHttpManager.getInstance().sendPost(params, new HttpBackListener<RespDTO<OSLoveSDKLoginBean>>() {
                @Override
                public void onResult(RespDTO<OSLoveSDKLoginBean> result) {
                    if (200 == result.getCode()) {
                        // Packs the returned sign and user id into a JSON string and passes it to
                        // generateToken as the uid. The resulting channel token therefore carries
                        // both values, together with the config id and channel.
                        com.talrovio.android.framework.json.JSONObject uidJson = new com.talrovio.android.framework.json.JSONObject();
                        uidJson.put("token", result.data.getSign());
                        uidJson.put("user_id", result.data.getUser_id());
                        callback.onSuccess(JsonUtils.toJSONString(result.data), generateToken(uidJson.toJSONString()));
                    } else {
                        // Non-200 codes and transport errors both report failure with a null
                        // argument, so callers get no error detail.
                        callback.onFailure(null);
                    }

                }

                @Override
                public void onError(RespDTO respDTO) {
                    callback.onFailure(null);
                }

                @Override
                public void onFinish() {
                    ProgressBarUtil.hideProgressBar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(null);
        }
    }

    /**
     * 渠道支付接口
     *
     * @param order_id order_id
     * @param extend   extend
     */
    public static void payOther(String order_id, String extend, final OSCommonListener callBack) {
        // Only onResult forwards to callBack, and an exception thrown by callBack is caught and
        // printed. Transport errors produce no callback at all.
        ReqPayOther params = new ReqPayOther();
        params.order_id = order_id;
        params.extend = extend;
        OSHttpManager.getInstance().sendPost(params, new HttpBackListener<RespDTO<String>>() {
            @Override
            public void onResult(RespDTO<String> respDTO) {
                try {
                    callBack.onFinish(respDTO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RespDTO respDTO) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 渠道支付接口
     *
     * @param order_id order_id
     * @param extend   extend
     */
    public static void payOther(String order_id, String extend,final RechargeWithDataCallback callBack) {
        // Response data is dropped: the adapted callback always gets an empty JSON object along
        // with the code and message.
        payOther(order_id, extend, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO data) {
                try {
                    callBack.onResult(data.code, new org.json.JSONObject(), data.msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the product id string from a 200 response to getProductId.
     */
    public interface IProductCallback {
        void onFinish(String pid);
    }
}
