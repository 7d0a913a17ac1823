/*
 * Adapts the shared platform layer to one vendor SDK reached through LYSDK, LYPlatform, LYUser and
 * LYShare: each platform call is forwarded to the SDK, and each SDK event is turned into a
 * PlatformCallback result. init() must run first, because it registers the single listener that
 * all later login, logout, pay, exit and real-name events arrive on. Login is a two-step flow: the
 * SDK token is checked by PlatformHttp.loginVerify, and only that server reply becomes the login
 * result. Pay is also two-step: a server order is created first and kept in oneSdkResultData, and
 * onPayResult returns it to the game on success. The account channel fields and the real-name
 * fields are filled from SDK events and read later by getChannel, getChannelSortId and
 * queryLastRealNameState.
 */
package com.talrovio.platform.forcmge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.framework.data.OneSdkOrderInfo;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.platform.internal.PlatformConfig;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.view.dialog.PrivacyManager;
import com.talrovio.onesdk.view.dialog.SwitchPrivacyListener;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.ShareParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.IShowSdkUiCallBack;
import com.ly.sdk.eventlog.LYProPertiesType;
import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYShare;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CmgeImpl extends PlatformTmp {

    /**
     * Lazily created singleton; volatile lets the double-checked locking in getInstance publish a
     * fully built object to other threads.
     */
    private static volatile CmgeImpl mInstance;
    // application meta-data 中的配置项：返回键是否调用sdk来退出
    private static final String EXIT_NEED_TO_DO_SDK = "quitdialog";
    // 自定义行为名称的参数key
    private String mReportAction = "report_action";
    // 自定义行为id的参数key
    private String mReportId = "report_id";
    // 下单成功后保存的订单信息，支付成功时回调给游戏
    private RespDTO oneSdkResultData;

    private CmgeImpl() {

    }

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the first check from building two instances.
     */
    public static CmgeImpl getInstance() {
        if (mInstance == null) {
            synchronized (CmgeImpl.class) {
                if (mInstance == null) {
                    mInstance = new CmgeImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * 调起sdk支付
     *
     * @param orderId     平台订单ID
     * @param newAmount   上报价格
     * @param real_pid    真实商品ID
     * @param productName 游戏中对应商品名称
     * @param productDesc 游戏中对应商品描述
     */
    private void cmgePayStart(String orderId, int newAmount, String real_pid, String productName, String productDesc) {

        // Every pay field except the order data comes from the current game/role snapshot, so role
        // info should be set before pay() is called.
        GameParams gameData = PlatformData.getInstance().getGameData();
        // Reads the notify URL from the platform config map keyed by this class's full name; a
        // missing key gives null, which is passed on to the SDK unchanged.
        String payNotifyUrl = PlatformConfig.getInstance().getMapByName(CmgeImpl.class.getName()).get("paynotify");
        PayParams payParams = new PayParams();
        payParams.setBuyNum(1);
        // coin_num defaults to "1"; a non-numeric value throws NumberFormatException, which the
        // catch in pay()'s callback reports as a pay failure with code -1.
        payParams.setCoinNum(Integer.valueOf(gameData.getData("coin_num", "1")));
        payParams.setExtension(orderId);
        payParams.setOrderID(orderId);
        payParams.setPrice(newAmount);
        payParams.setProductId(real_pid);
        payParams.setProductName(productName);
        payParams.setProductDesc(productDesc);
        payParams.setRoleId(gameData.getRoleId());
        payParams.setRoleLevel(Integer.valueOf(gameData.getRoleLevel()));
        payParams.setRoleName(gameData.getRoleName());
        payParams.setServerId(gameData.getServerId());
        payParams.setServerName(gameData.getServerName());

        payParams.setVip(gameData.getData("vip_grade", "0"));
        // 从配置中获取回调地址
        payParams.setPayNotifyUrl(payNotifyUrl);
        // The outcome arrives asynchronously in the onPayResult listener registered in init(), not
        // as a return value.
        LYPlatform.getInstance().pay(mActivity, payParams);
    }

    @Override
    public void init(Activity act) {
        // super.init sets mActivity, which later SDK calls such as pay, login and the custom
        // events rely on.
        super.init(act);
        LYSDK.getInstance().onCreate();
        // This one listener receives all later SDK events, so login, logout, pay and exit results
        // only work after init() has run.
        LYPlatform.getInstance().init(act, new LYInitListener() {

            @Override
            public void onSwitchAccount(UToken uToken) {
                // A null token or user ID 0 is ignored, so no logout or login result is sent for
                // an empty account switch.
                if (uToken != null && uToken.getUserID() != 0) {

                    LRealNameInfo realNameInfo = uToken.getRealNameInfo();
                    if (realNameInfo != null) {
                        getUserInfo(realNameInfo);
                    }
                    // The logout result is sent before verify(), so the game sees the old account
                    // leave before the new account's login result arrives from the server.
                    PlatformCallback.getInstance().logoutResult("logout success", 200, 110);
                    verify(uToken.getUserID(), uToken.getToken(), uToken.getAccountChannelID(), uToken.getAccountChannelSortId(), uToken.getScanCodeType());
                }
            }

            @Override
            public void onRealNameResult(LRealNameInfo lRealNameInfo) {
                getUserInfo(lRealNameInfo);
            }

            @Override
            public void onExit(int flag) {
                // Only flags 36 and 37 produce a callback; any other flag is dropped without a
                // result.
                switch (flag) {
                    case 36://退出成功
                        PlatformCallback.getInstance().exitResultNew("exit success", 103);
                        break;

                    case 37://退出失败
                        PlatformCallback.getInstance().exitResultNew(getCallBackMsg(flag, "exit failed"), 104);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onInitResult(int flag, String result) {
                // Flags other than 1 and 2 send no init result.
                switch (flag) {
                    case 1:// 初始化成功
                        PlatformCallback.getInstance().initResult(result, 200);
                        break;

                    case 2:// 初始化失败
                        PlatformCallback.getInstance().initResult(getCallBackMsg(flag, result), -2);
                        break;
                }
            }

            @Override
            public void onLoginResult(int flag, UToken userToken) {
                switch (flag) {
                    case 4:// 登录成功
                        LRealNameInfo realNameInfo = userToken.getRealNameInfo();
                        if (realNameInfo != null) {
                            getUserInfo(realNameInfo);
                        }
                        verify(userToken.getUserID(), userToken.getToken(), userToken.getAccountChannelID(), userToken.getAccountChannelSortId(), userToken.getScanCodeType());
                        break;
                    case 5:// 登录失败
                        PlatformCallback.getInstance().loginResult(getCallBackMsg(flag, "login failed"), -2);
                        break;
                }
            }

            @Override
            public void onPayResult(int flag, String result) {
                switch (flag) {
                    case 10:// 支付成功
                        // Success is only reported when pay() has already stored an order; the
                        // stored order info is sent with code 200 and the SDK message as msg.
                        if (null != oneSdkResultData) {
                            oneSdkResultData.setCode(200);
                            oneSdkResultData.setMsg(result);
                            PlatformCallback.getInstance().payResultContrast(JsonUtils.toJSONString(oneSdkResultData), 200);
                        }

                        break;
                    case 11:
                    case 34:// 支付失败或取消
                        // Flags 11 and 34 share one failure path with code -2, while 33 is
                        // reported as pending with code -4.
                        PlatformCallback.getInstance().payResultContrast(getCallBackMsg(flag, result), -2);
                        break;
                    case 33:// 支付结果待确认
                        PlatformCallback.getInstance().payResultContrast(getCallBackMsg(flag, result), -4);
                        break;
                }
            }

            @Override
            public void onLogout() {
                // Clearing the saved channel IDs makes getChannel and getChannelSortId fall back
                // to the SDK's own values until the next login.
                mAccountChannelID = null;
                mAccountChannelSortId = null;
                PlatformCallback.getInstance().logoutResult("logout success", 200, 110);
            }
        });
        // Relays the SDK's UI-visibility changes to the game through the "showSDKUI" function
        // callback.
        LYPlatform.getInstance().setShowSdkUiListener(new IShowSdkUiCallBack() {

            @Override
            public void onShowingSdkUi(boolean showing) {
                try {
                    // For example, showing == true produces {"code":200,"data":true}.
                    JSONObject obj = new JSONObject();
                    obj.put("code", 200);
                    obj.put("data", showing);
                    PlatformCallback.getInstance().callbackFunctionDirect("showSDKUI", obj.toString(), 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void login(Map<String, Object> paramMap) {
        super.login(paramMap);
        LYPlatform.getInstance().login(mActivity);
    }

    // 平台标识，登录后保存，登出置null
    private String mAccountChannelID;
    // 渠道小分类标识，登录后保存，登出置null
    private String mAccountChannelSortId;

    /**
     * Called from the login-success and account-switch events; it stores the token's channel IDs,
     * then asks the server to verify the token and reports the server reply as the login result.
     */
    private void verify(long userId, String cmgeToken, final String accountChannelID, final String accountChannelSortId, final int scanCodeType) {
        // These fields are set before getChannel(null) runs below, so the channel sent to the
        // server is the account's own channel ID when the token has one.
        mAccountChannelID = accountChannelID;
        mAccountChannelSortId = accountChannelSortId;
        // Integer.parseInt throws NumberFormatException on a non-numeric channel ID; this happens
        // before the request is sent, and no login result is reported.
        String paramsIn = PluginBase.assembleLoginParam(userId, cmgeToken, Integer.parseInt(getChannel(null)));
        final String token = PlatformHttp.generateToken(paramsIn);
        // The user ID goes to the server as a decimal string, next to the token built from the
        // assembled login parameters.
        PlatformHttp.loginVerify(String.valueOf(userId), token, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO response) {
                try {
                    String responseResult = JsonUtils.toJSONString(response);
                    // The response is serialized and parsed again so the three channel fields can
                    // be added inside its "data" object without changing the response type.
                    JSONObject json = new JSONObject(responseResult);
                    JSONObject jsonData = json.getJSONObject("data");
                    // 平台标识
                    jsonData.putOpt("accountChannelID", accountChannelID);
                    // 渠道小分类标识
                    jsonData.putOpt("accountChannelSortId", accountChannelSortId);
                    // 扫码类型
                    jsonData.putOpt("scanCodeType", scanCodeType);
                    PlatformCallback.getInstance().loginResult(json.toString(), response.code);
                } catch (Exception e) {
                    // If "data" is missing or is not an object, the raw response is reported
                    // instead, without the channel fields, and with the same code.
                    PlatformCallback.getInstance().loginResult(JsonUtils.toJSONString(response), response.code);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Prefers the channel ID saved at login; with none saved, it returns the SDK's current channel
     * as a string.
     */
    @Override
    public String getChannel(Map<String, String> params) {
        if (mAccountChannelID != null) {
            return mAccountChannelID;
        }
        return String.valueOf(LYSDK.getInstance().getCurrChannel());
    }

    @Override
    public String getModuleVersion() {
        return "1.3.6";
    }

    @Override
    public int hasAntiAddiction() {
        return 2;
    }

    @Override
    public void onCreateRole() {
        super.onCreateRole();
    }

    @Override
    public void onEnterGame() {
        super.onEnterGame();
    }

    @Override
    public void onLevelUp() {
        super.onLevelUp();
    }

    /**
     * 按事件类型组装角色信息，类型未知时不设置数据类型
     */
    private UserExtraData getUserExtraData(String eventId) {
        GameParams gameData = PlatformData.getInstance().getGameData();
        UserExtraData userExtraData = new UserExtraData();
        // The event ID picks the SDK data type, for example "3" gives type 2 and "4" gives type 4;
        // any other ID, such as the "" used by the customer service calls, leaves the type unset.
        switch (eventId) {
            case "1":
                userExtraData.setDataType(1);
                break;
            case "2":
                userExtraData.setDataType(3);
                break;
            case "3":
                userExtraData.setDataType(2);
                // Times are in whole seconds since the epoch, from milliseconds divided by 1000.
                userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
                break;
            case "4":
                userExtraData.setDataType(4);
                userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
                break;
            case "5":
                userExtraData.setDataType(5);
                break;
        }
        userExtraData.setVip(gameData.getData("vip_grade", "0"));
        // coin_num defaults to "0" here, but to "1" in cmgePayStart.
        userExtraData.setMoneyNum(Integer.valueOf(gameData.getData("coin_num", "0")));
        userExtraData.setRoleID(gameData.getRoleId());
        userExtraData.setRoleName(gameData.getRoleName());
        userExtraData.setRoleLevel(gameData.getRoleLevel());
        userExtraData.setServerID(gameData.getServerId());
        userExtraData.setServerName(gameData.getServerName());
        return userExtraData;
    }

    @Override
    public void logout() {
        super.logout();
        LYPlatform.getInstance().logout();
    }

    @Override
    public void exit() {
        super.exit();
        // A missing or non-boolean "quitdialog" entry counts as false, so the SDK exit is skipped
        // and 105 is reported at once.
        boolean needToDoSDK = getMetaDataFromApp();
        if (needToDoSDK) {
            // With the flag set, the result arrives later through onExit with flag 36 or 37.
            LYPlatform.getInstance().exitSDK();
        } else {
            PlatformCallback.getInstance().exitResultNew("exit finish", 105);
        }
        // The back press is forwarded to the SDK on both branches.
        LYSDK.getInstance().onBackPressed();
    }

    /**
     * 从application的meta-data中读取，确定返回键是否调用sdk退出
     *
     * @return 读取不到时为false
     */
    private boolean getMetaDataFromApp() {
        // Defaults to false, which is also what is returned when the package lookup fails or the
        // application has no meta-data.
        boolean needToDoSDK = false;
        try {
            ApplicationInfo appInfo = this.mActivity.getPackageManager().getApplicationInfo(this.mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return needToDoSDK;
            }
            // Bundle.getBoolean returns false when the key is absent or holds a non-boolean value.
            needToDoSDK = bundle.getBoolean(EXIT_NEED_TO_DO_SDK);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return needToDoSDK;
    }

    @Override
    public void onResume() {
        super.onResume();
        LYSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LYSDK.getInstance().onPause();
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        LYSDK.getInstance().onNewIntent(paramIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        LYSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LYSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LYSDK.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LYSDK.getInstance().onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onExitGame() {
        super.onExitGame();
        // 通过getMetaDataFromApp来得到是否走sdk来退出
        boolean needToDoSDK = getMetaDataFromApp();
        // Runs the SDK exit only when the meta-data flag is false or missing.
        if (!needToDoSDK) {
            LYPlatform.getInstance().exitSDK();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getLogoutType() {
        return 115;
    }

    @Override
    public boolean hasForum() {
        return false;
    }

    /**
     * Asked of the SDK on every call, so the answer can change over the session.
     */
    @Override
    public boolean hasUserCenter() {
        return LYPlatform.getInstance().isCanShowAccountCenter();
    }

    @Override
    public void openUserCenter() {
        LYPlatform.getInstance().showAccountCenter();
    }

    @Override
    public boolean hasCustomerService() {
        return LYPlatform.getInstance().isCanShowServicer();
    }

    @Override
    public void openCustomerService() {
        super.openCustomerService();
        // The empty event ID leaves the data type unset, so only role, server, VIP and coin fields
        // are sent.
        UserExtraData userExtraData = getUserExtraData("");
        LYPlatform.getInstance().showServicer(userExtraData);
    }

    @Override
    public boolean hasFloatWindow() {
        return false;
    }

    @Override
    public void openFloatWindow(Map<String, Object> data) {
        super.openFloatWindow(data);
        UserExtraData userExtraData = getUserExtraData("");
        LYPlatform.getInstance().showServicerFloat(userExtraData);
    }

    @Override
    public void closeFloatWindow() {
        super.closeFloatWindow();
        LYPlatform.getInstance().hideServicerFloat();
    }

    @Override
    public void otherFunction(String functionName, String functionParam) {
        super.otherFunction(functionName, functionParam);
        // JSON parse errors from the track and oShare branches are caught below and only printed;
        // no result is sent to the game.
        try {
            // 事件跟踪，自定义事件
            if (functionName.equals("track")) {
                JSONObject jsonObject = new JSONObject(functionParam);
                HashMap<String, Object> eventParams = new HashMap<>();
                String eventName = jsonObject.getString("event_name");
                // Exactly one parameter is sent per track call: the event_id value becomes the key
                // and event_value its value, as in {"lvl":"5"}.
                eventParams.put(jsonObject.getString("event_id"), jsonObject.getString("event_value"));
                LYPlatform.getInstance().doCustomizeEvent(mActivity, eventName, eventParams);
            } else if (functionName.equals("oShare")) {
                //分享
                JSONObject jsonObject = new JSONObject(functionParam);
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                int type = jsonObject.getInt("type");
                String filePath = jsonObject.getString("imagesUrl");
                // decodeFile returns null when the path cannot be read or decoded, and that null
                // bitmap is still passed to the share call.
                Bitmap bmp = BitmapFactory.decodeFile(filePath);
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(type);
                shareParams.setBmp(bmp);
                LYShare.getInstance().share(shareParams);
            } else if ("requestReview".equals(functionName)) {//主动唤起TapTap 五星好评 界面
                // When the review view is not supported, nothing is called and no result is
                // returned.
                if (LYPlatform.getInstance().isSupportTaptapView()) {
                    LYPlatform.getInstance().openReviewInTapTap(new ICallBack() {
                        @Override
                        public void onResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // optInt yields 0 for a missing code, so a reply without "code" is
                                // treated as success and sends no callback.
                                int code = jsonObject.optInt("code");
                                if (code != 0) {//失败的话，把错误信息返给cp
                                    //code为错误码，msg为错误信息
                                    String msg = jsonObject.optString("msg");
                                    // Only failures are reported: the SDK message goes back under
                                    // the function name with status 200.
                                    PlatformCallback.getInstance().callOtherFunctionResult(functionName, msg, 200);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if ("scanQRCode".equals(functionName)) {
                // 扫描二维码
                LYPlatform.getInstance().scanQRCode(this.mActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String syncOtherFunction(String functionName, String param) {
        super.syncOtherFunction(functionName, param);
        try {
            // Every branch that finds nothing, and every caught exception, returns this empty
            // string; unknown function names also end at the final return "".
            String result = "";
            if ("getChannelSortId".equals(functionName)) {
                // Passes null for the map argument, which getChannelSortId does not read.
                return getChannelSortId(null);
            } else if ("getUUID".equals(functionName)) {
                String uuid = LYPlatform.getInstance().getUUID(mActivity);
                if (TextUtils.isEmpty(uuid)) {
                    return result;
                }
                return uuid;
            } else if ("getOAID".equals(functionName)) {
                try {
                    String resultOAID = "";
                    // The OAID params are a JSON string; the ID is read from its "MSA_OAID" field.
                    String oaidParams = LYUser.getInstance().getOAIDParams();
                    if (!TextUtils.isEmpty(oaidParams)) {
                        JSONObject jsonObject = new JSONObject(oaidParams);
                        // getString throws when the field is absent, and the inner catch turns
                        // that into "".
                        resultOAID = jsonObject.getString("MSA_OAID");
                    }
                    if (TextUtils.isEmpty(resultOAID)) {
                        resultOAID = result;
                    }
                    return resultOAID;
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                    return "";
                }
            } else if ("getAdId".equals(functionName)) {
                String adId = LYPlatform.getInstance().getAdId();
                if (TextUtils.isEmpty(adId)) {
                    return result;
                }
                return adId;
            } else if ("getPublicData".equals(functionName)) {
                //获取sdk外参数
                HashMap publicData = LYPlatform.getInstance().getPublicData(mActivity);
                LogUtils.d("getPublicData" + JsonUtils.toJSONString(publicData));
                // The map is serialized twice, once for the debug log and once for the return
                // value.
                return JsonUtils.toJSONString(publicData);
            } else if ("reportCumAction".equals(functionName)) {
                //cp上报累计行为
                HashMap actionParams = JsonUtils.parseObject(param, HashMap.class);
                //根据自己操作的行为提交本函数时，需要传递的自定义行为名称
                String actionName = (String) actionParams.get(mReportAction);
                // The name and ID keys are removed so that only the caller's own attributes reach
                // the SDK, for example {"report_action":"buy","report_id":"7","gold":3} gives name
                // "buy", id "7" and params {"gold":3}.
                actionParams.remove(mReportAction);
                //根据自己操作的行为提交本函数时，需要传递的自定义行为id
                String actionId = null;
                if (actionParams.containsKey(mReportId)) {
                    actionId = (String) actionParams.get(mReportId);
                    actionParams.remove(mReportId);
                }
                // With a non-empty ID, the overload that takes the ID is used; otherwise the call
                // below goes without one and the method still returns "".
                if (!TextUtils.isEmpty(actionId)) {
                    LYPlatform.getInstance().doCustomizeEvent(mActivity, actionName, actionId, actionParams);
                    return "";
                }
                LYPlatform.getInstance().doCustomizeEvent(mActivity, actionName, actionParams);
            } else if ("reportAttrAction".equals(functionName)) {
                //cp上报用户属性
                HashMap actionParams = JsonUtils.parseObject(param, HashMap.class);

                //根据自己操作的行为提交本函数时，需要传递的自定义行为名称
                String reportAction = (String) actionParams.get(mReportAction);
                actionParams.remove(mReportAction);
                // A missing or empty action name ends the call with "" before any SDK call.
                if (TextUtils.isEmpty(reportAction)) {
                    return "";
                }
                // Only user_set, user_setOnce and user_add map to property types; other names are
                // logged and ignored.
                switch (reportAction) {
                    case "user_set":
                        LYPlatform.getInstance().doPropertiesEvent(mActivity, LYProPertiesType.user_set, actionParams);
                        break;
                    case "user_setOnce":
                        LYPlatform.getInstance().doPropertiesEvent(mActivity, LYProPertiesType.user_setOnce, actionParams);
                        break;
                    case "user_add":
                        LYPlatform.getInstance().doPropertiesEvent(mActivity, LYProPertiesType.user_add, actionParams);
                        break;
                    default:
                        LogUtils.i("reportAttrAction reportAction is unknow" + reportAction);
                        break;
                }
            } else if ("hasRequestReview".equals(functionName)) {// 是否支持TapTap评价
                // Returns "true" or "false" as text.
                return String.valueOf(LYPlatform.getInstance().isSupportTaptapView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void pay(final ReqSDKOrderParams reqSDKOrderParams) {
        super.pay(reqSDKOrderParams);
        // The order is created on the server first; the SDK payment starts only from this
        // callback.
        PlatformHttp.getOrderIdOther(reqSDKOrderParams, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO response) {
                try {
                    // A non-200 server reply is relayed as the pay result, with the server's own
                    // message and code, and the SDK is never called.
                    if (response.code != 200) {
                        PlatformCallback.getInstance().payResultContrast(response.msg, response.code);
                        return;
                    }
                    // A wrong data type throws ClassCastException here, which the catch below
                    // reports as code -1.
                    OSCreateOrderBean data = (OSCreateOrderBean) response.data;
                    String orderId = data.getOrder_id();// 订单号
                    int amount = data.getAmount();
                    String realPid = data.getReal_pid();

                    OneSdkOrderInfo oneSdkOrderInfo = new OneSdkOrderInfo();
                    oneSdkOrderInfo.setOrder_id(orderId);
                    oneSdkOrderInfo.setPrice(amount);
                    oneSdkOrderInfo.setReal_id(realPid);
                    // A new RespDTO replaces any order saved earlier, so onPayResult always
                    // reports the most recent order.
                    oneSdkResultData = new RespDTO<>();
                    oneSdkResultData.setData(oneSdkOrderInfo);

                    // The game is told the order ID and real product ID before the SDK payment
                    // page opens.
                    PlatformCallback.getInstance().orderIdResult(orderId, realPid);

                    LogUtils.d("order_id = " + orderId + "; amount = " + amount + "; pid = " + realPid);
                    cmgePayStart(orderId, amount, realPid, reqSDKOrderParams.getProductName(), reqSDKOrderParams.getProductDesc());
                } catch (Exception e) {
                    e.printStackTrace();
                    PlatformCallback.getInstance().payResultContrast(e.getMessage(), -1);
                }
            }
        });
    }

    /**
     * @return 登录后保存的渠道小分类标识，未保存时从sdk获取
     */
    public String getChannelSortId(Map<String, String> data) {
        // The sort ID saved at login wins; otherwise the SDK value is used, with null or empty
        // both turned into "".
        if (mAccountChannelSortId != null) {
            return mAccountChannelSortId;
        } else {
            String channelSortId = LYPlatform.getInstance().getChannelSortId();
            return TextUtils.isEmpty(channelSortId) ? "" : channelSortId;
        }

    }

    public String getAdId(Map<String, String> data) {
        String adId = LYPlatform.getInstance().getAdId();
        // Only null maps to "0"; an empty string is returned as it is.
        if (adId == null) {
            return "0";
        }
        return adId;
    }

    public String getOAIDParams(Map<String, String> data) {
        String oaidParams = LYUser.getInstance().getOAIDParams();
        // Only null maps to "0"; otherwise the raw OAID JSON string is returned unparsed.
        if (oaidParams == null) {
            return "0";
        }
        return oaidParams;
    }

    @Override
    public int hasProtocol() {
        return 1;
    }

    @Override
    public int getRealNameType() {
        return 2;
    }

    @Override
    public void openProtocol(final Activity activity, final PlatformListener.protocolCallBack callBack) {
        // In the agree and default branches, the SDK protocol is shown and callBack.finish runs
        // only after the user agrees in it; the update branch finishes at once.
        PrivacyManager.showPrivacy(new SwitchPrivacyListener() {
            @Override
            public void agreePrivacy() {
                LYPlatform.getInstance().showProtocol(activity, new IProtocolListener() {
                    @Override
                    public void onAgreed() {
                        PlatformCallback.getInstance().protocolResult(activity, "1");
                        callBack.finish();
                    }
                });
            }

            @Override
            public void defaultPrivacy() {
                LYPlatform.getInstance().showProtocol(activity, new IProtocolListener() {
                    @Override
                    public void onAgreed() {
                        PlatformCallback.getInstance().protocolResult(activity, "1");
                        callBack.finish();
                    }
                });
            }

            @Override
            public void updatePrivacy(String path, int version) {
                // This branch reports agreement without the activity and without showing the SDK
                // protocol.
                PlatformCallback.getInstance().protocolResult("1");
                callBack.finish();
            }
        });
    }

    /**
     * Real-name state from the last SDK report; all three stay 0 until getUserInfo first runs.
     */
    private int mAge;
    private int mType;
    private int mRealname;

    private void getUserInfo(LRealNameInfo realNameInfo) {
        LogUtils.d(realNameInfo.toString());
        // Runs on login, account switch and real-name events, and each call overwrites all three
        // fields.
        if (realNameInfo.isRealname()) {
            mRealname = 1;
        } else {
            mRealname = 0;
        }
        mType = realNameInfo.getRealNameAgeType();
        int age = realNameInfo.getAge();
        // 按年龄分类把年龄限制在对应区间内
        switch (mType) {
            // Type 0 always stores age 0, whatever age the SDK sent.
            case 0:
                mAge = 0;
                break;
            case 1:
            case 4:
                // Type 1 or 4 allows ages 1 to 7; for example age 0 or age 9 is stored as 7.
                if (age <= 0 || age > 7) {
                    mAge = 7;
                } else {
                    mAge = age;
                }
                break;
            case 2:
                // Type 2 allows ages 8 to 15; for example age 20 is stored as 15.
                if (age < 8 || age > 15) {
                    mAge = 15;
                } else {
                    mAge = age;
                }
                break;
            case 3:
                // Type 3 allows ages 16 and 17; anything else, such as 12, is stored as 17.
                if (age < 16 || age > 17) {
                    mAge = 17;
                } else {
                    mAge = age;
                }
                break;
            case 5:
                // Type 5 stores at least 18: age 16 gives 18, age 30 stays 30. Types outside 0 to
                // 5 leave mAge as it was.
                mAge = Math.max(age, 18);
                break;
        }
    }

    /**
     * 查询最近一次的实名状态：是否实名、年龄、年龄分类
     *
     * @return json字符串
     */
    @Override
    public String queryLastRealNameState() {
        // Before any real-name data arrives, this returns
        // {"is_real_name":false,"age":0,"level":0}.
        JSONObject object = new JSONObject();
        try {
            //mRealname是否实名
            object.put(CmgeKey.REALNAME, mRealname == 1);
            //mAge当前实名年龄
            object.put(CmgeKey.AGE, mAge);
            //mType年龄分类，分类5按4上报
            object.put(CmgeKey.TYPE, mType == 5 ? 4 : mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * JSON key names used by queryLastRealNameState.
     */
    static class CmgeKey {
        public static final String REALNAME = "is_real_name";
        public static final String AGE = "age";
        public static final String TYPE = "level";
    }
}
