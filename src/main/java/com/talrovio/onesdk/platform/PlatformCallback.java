/*
 * Turns results reported by the platform SDK into JSON replies of the form {code, msg, data} and
 * forwards them to PlatformModule under a function name such as login, pay, logout or exit. One
 * shared instance holds the init state, the init callback and the re-login delay, so every caller
 * sees the same values. Many handlers do side work before forwarding: they update PlatformData,
 * report events through BcoreData, open or close the float window through OneSDK, or show dialogs.
 * Login can hold back its reply until a real-name check finishes, and exit and logout take
 * different paths depending on ConfigHandler.isInLand.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.view.toast.ToastUtils;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.view.dialog.ButtonDialog;
import com.talrovio.onesdk.view.dialog.CertifyDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PlatformCallback {

    /**
     * Declared volatile so that the double-checked locking in getInstance never lets another
     * thread see a half-built instance.
     */
    private volatile static PlatformCallback mInstance = null;

    /**
     * Last init result code. Once it holds 200, later initResult calls return at once, so success
     * is forwarded only once.
     */
    private int mInitCode = 0;

    /**
     * Set through setmInitCallBack. initResult runs it on the first result it handles and then
     * clears it.
     */
    private PlatformListener.initCallBack mInitCallBack;

    /**
     * Milliseconds to wait before logging in again after a type 109 logout. A delay_time entry in
     * logoutResult overwrites it, and the new value is kept for later calls.
     */
    long delayTime = 400;

    /**
     * 获取单例
     *
     * @return
     */
    public static PlatformCallback getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both passed the outer check from creating two instances.
        if (null == mInstance) {
            synchronized (PlatformCallback.class) {
                if (null == mInstance) {
                    mInstance = new PlatformCallback();
                }
            }
        }
        return mInstance;
    }

    /**
     * Framework JSONObject or JSONArray data uses the framework JSONObject, so the data nests as a
     * real object or array. For example, convert(200, "ok", array) gives
     * {"code":200,"msg":"ok","data":[...]}. It returns null only when org.json throws, and
     * extraResult treats that as empty.
     */
    private String convert(int ret, String msg, Object data) {
        if (data instanceof JSONObject || data instanceof JSONArray) {
            JSONObject object = new JSONObject();
            object.put("code", ret);
            object.put("msg", msg);
            if (data != null) {
                object.put("data", data);
            }
            return object.toJSONString();
        }
        // Any other data, such as a String or a number, goes through org.json, which stores a
        // String as a JSON string value and does not parse it.
        org.json.JSONObject jsonObject = new org.json.JSONObject();

        try {
            jsonObject.put("code", ret);
            jsonObject.put("msg", msg);
            if (data != null) {
                jsonObject.put("data", data);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only ret 200 clears the local login and account data, closes the float window if there is
     * one, and calls the base server. The module is told the result whatever ret is.
     */
    private void logoutCommonDeal(String result, int ret) {
        if (200 == ret) {
            PlatformData.getInstance().clear();

            //清理帐号信息
            OneSDKAASManager.getInstance().clearData();
            //关闭悬浮窗
            if (OneSDK.callBool("platform_sdk", "hasFloatWindow", null)) {
                OneSDK.call("platform_sdk", "closeFloatWindow", null);
            }
            BcoreData.callBaseServer();
        }
        moduleCallback("logout", ret, result);
    }

    /**
     * Puts the result string in msg unchanged, so a result that is itself JSON arrives as a quoted
     * string inside msg.
     */
    private void moduleCallback(String funcName, int ret, String result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", ret);
        jsonObject.put("msg", result);
        PlatformModule.getInstance().moduleCallback(funcName, jsonObject.toJSONString());
    }

    /**
     * 账号注销回调
     * @param result
     * @param ret
     * @param type
     * @return
     */
    public boolean logoutResult(String result, int ret, int type) {
        return logoutResult(result, ret, type, null);
    }

    /**
     * 账号注销回调
     * @param result
     * @param ret
     * @param type
     * @param paramMap
     * @return
     */
    public boolean logoutResult(String result, int ret, final int type, Map<String, Object> paramMap) {
        LogUtils.d("ret=" + ret + ", type" + type + ", result=" + result);

        // The logout callback is sent before the isInLand check, so outside that mode nothing more
        // happens and no re-login is scheduled.
        logoutCommonDeal(result, ret);
        if (!ConfigHandler.getInstance().isInLand()) {
            return true;
        }
        // The value is turned into text with String.valueOf and then parsed. A non-numeric value
        // throws NumberFormatException out of this method after the logout callback has already
        // been sent.
        if(null != paramMap && paramMap.containsKey("delay_time")){
            String value = String.valueOf(paramMap.get("delay_time"));
            delayTime = Long.parseLong(value);
        }

        // Runs on the UI thread, so the no-argument Handler binds to the main looper. Only type
        // 109 with ret 200 schedules a new login call after delayTime. Every other combination
        // does nothing here.
        PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (109 == type) {
                    if (200 == ret) {
                        //切换账号退出登录回调，延迟后重新登录
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //重新走登录流程
                                OneSDK.call("platform_sdk", "login", null);
                            }
                        }, delayTime);

                    }
                }
            }
        });

        return true;
    }

    //===============================================
    //==  1.功能相关回调
    //===============================================

    /**
     * 通用的call操作回调
     * @param functionName string 功能名
     * @param result string 功能结果
     * @param ret int 功能结果
     */
    public void callOtherFunctionResult(String functionName, String result, int ret) {
        // Forwards result exactly as given and ignores ret, so the caller must already have built
        // the full reply.
        PlatformModule.getInstance().moduleCallback(functionName, result);
    }

    /**
     * 强制逻辑使用不走回避方法：通用的且同步的扩展功能回调
     * @param functionName string 功能名
     * @param result string 功能结果
     * @param ret int 功能结果
     */
    public void callSyncOtherFunctionResult(String functionName, String result, int ret) {
        // functionName is not used. The reply always goes out under "syncOtherFunction", wrapped
        // as {code, msg}.
        moduleCallback("syncOtherFunction", ret, result);
    }

    /**
     * 通用的call操作回调-不自动进行回避操作
     * @param functionName string 功能名
     * @param result string 功能结果
     * @param ret int 功能结果
     */
    public void callbackFunctionDirect(String functionName, String result, int ret) {
        // Uses moduleCallbackDirect instead of moduleCallback, and passes the raw result and
        // ignores ret, as callOtherFunctionResult does.
        PlatformModule.getInstance().moduleCallbackDirect(functionName, result);
    }

    /**
     * 获取当前渠道信息回调
     * @param result
     * @param ret
     */
    public void getChannelResult(String result, int ret) {
        moduleCallback("getChannel", ret, result);
    }

    /**
     * 扩展功能的单一回调，主要处理一些交互比较单一的功能
     * @param functionName
     * @param ret
     * @param result
     * @return
     */
    public boolean extraResult(String functionName, int ret, String result) {
        // Builds the same {code, msg} reply as moduleCallback but returns true, so callers can use
        // it as a boolean result.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", ret);
        jsonObject.put("msg", result);
        PlatformModule.getInstance().moduleCallback(functionName, jsonObject.toJSONString());
        return true;
    }

    /**
     * 扩展功能的单一回调，主要处理一些交互比较复杂的功能
     * @param funcName
     * @param ret
     * @param result
     * @param data
     * @return
     */
    public boolean extraResult(String funcName, int ret, String result, Object data) {
        LogUtils.d("ret=" + ret + ", funcName=" + funcName + ", msg=" + result + ", data=" + data);
        // With no data, the reply is the plain {code, msg} form.
        if (data == null) {
            return extraResult(funcName, ret, result);
        }

        String resultJson = convert(ret, result, data);
        // An empty or null string from convert means org.json failed, so the reply falls back to
        // {code, msg} and drops data.
        if (TextUtils.isEmpty(resultJson)) {
            extraResult(funcName, ret, result);
        } else {
            PlatformModule.getInstance().moduleCallback(funcName, resultJson);
        }
        return true;
    }

    //===============================================
    //==  2.游戏接入方法回调
    //===============================================

    /**
     * 游戏sdk初始化完成回调/游戏SDK初始化结果回调
     *
     * @param result
     * @param ret
     * @return
     */
    public boolean initResult(String result, int ret) {
        // A success has already been forwarded, so repeated or late results are ignored.
        if (mInitCode == 200) {

            return true;
        }

        // A failure is recorded but does not block later calls, so a later 200 can still complete
        // init.
        mInitCode = ret;
        if (ret == 200) {
            BcoreData.eventReport(3, "SDK初始化成功", 3002);
        } else {
            BcoreData.eventReport(3, "SDK初始化失败", 3003, result);
        }

        moduleCallback("init", ret, result);
        // Cleared right after it runs, so a later result, such as a success after a failure, never
        // calls finish a second time.
        if (null != mInitCallBack) {
            mInitCallBack.finish();
            mInitCallBack = null;
        }
        return true;
    }

    /**
     * 初始化成功回调，未成功初始化时补发成功结果
     *
     * @return
     */
    public boolean initSuccessResult() {
        // Sends a success with the fixed message "init success" only if no success has been
        // recorded. Otherwise it does nothing.
        if (mInitCode != 200) {
            this.initResult("init success", 200);
        }
        return true;
    }

    /**
     * 游戏登录回调
     * 1、登录成功时按配置开启悬浮窗
     * 2、根据后台实名认证开关决定是否做实名认证
     *
     * @param result
     * @param ret    code 状态码：200,成功；-4:取消；-100/-101:请求失败；其他:三方登录SDK登录失败
     * @return
     */
    public boolean loginResult(String result, int ret) {
        return loginResult(result, ret, false);
    }

    /**
     * isMaintain saves the login data under "new_ticket" instead of "token", skips the float
     * window, and on -101 always shows a toast and logs out.
     */
    public boolean loginResult(String result, int ret, boolean isMaintain) {

        // Final because the real-name callbacks send this same object later.
        final JSONObject json = new JSONObject();
        json.put("code", ret);

        if (200 == ret) {
            if (isMaintain) {
                PlatformData.getInstance().updateLoginData(result, "new_ticket");
            } else {
                PlatformData.getInstance().updateLoginData(result, "token");
                //悬浮窗开启
                if (OneSDK.callBool("platform_sdk", "hasFloatWindow", null)) {
                    // Auto-opening needs both a float window and an isAutoOpenFloatWindow value of
                    // exactly 1. The window opens at PlatformModule's default position.
                    if (1 == OneSDK.callInt("platform_sdk", "isAutoOpenFloatWindow", null)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("position", PlatformModule.getInstance().getFloatWinDefPos());
                        OneSDK.call("platform_sdk", "openFloatWindow", params);
                    }
                }
            }
            BcoreData.eventReport(5, "请求成功", 5008);
            // Copies the "data" object from the login result JSON into the reply, next to a fixed
            // "login success" message.
            json.put("data", JsonUtils.parseObject(result).getJSONObject("data"));
            json.put("msg", "login success");

            GameParams gameData = PlatformData.getInstance().getGameData();
            // 根据后台实名认证开关做实名认证
            if (gameData.isLoginRealNameSwitch()) {
                // The real-name query runs when the login switch is on and either the real-name
                // type is not 2 or this is a maintain login. Otherwise the reply goes out at the
                // end as usual.
                if (2 != PlatformModule.getInstance().getRealNameType() || isMaintain) {
                    PlatformModule.getInstance().queryRealNameState(new PlatformListener.QueryCertifyListener() {

                        @Override
                        public void onSuccess(int code, String data) {
                            // A true return means no dialog was shown, so the reply goes out at
                            // once. A false return leaves the reply to onCertifySuccess or onBack.
                            // onCertifyFailed sends nothing.
                            if (queryRealNameResultHandler(data, new CertifyDialog.DialogResult() {
                                @Override
                                public void onCertifySuccess(String result) {
                                    PlatformModule.getInstance().moduleCallback("login", json.toJSONString());
                                }

                                @Override
                                public void onCertifyFailed(String error) {

                                }

                                @Override
                                public void onBack() {
                                    PlatformModule.getInstance().moduleCallback("login", json.toJSONString());
                                }
                            })) {
                                PlatformModule.getInstance().moduleCallback("login", json.toJSONString());
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            // If the query fails, the login success reply is still sent.
                            PlatformModule.getInstance().moduleCallback("login", json.toJSONString());
                        }
                    });
                    // Returning here keeps the final moduleCallback below from sending a second
                    // login reply.
                    return true; // 回调放在实名认证结束后
                }

            }
        }
        else if (-4 == ret) {
            BcoreData.eventReport(5, "SDK登录取消", 5004, result);
            json.put("msg", result);

        } else if (-100 == ret) {
            // For -100 and -101, msg comes from the "msg" field of the result JSON.
            String msg = JsonUtils.parseObject(result).getString("msg");
            json.put("msg", msg);
            BcoreData.eventReport(5, "请求失败", 5009, result);
        } else if (-101 == ret) {
            String msg = JsonUtils.parseObject(result).getString("msg");

            json.put("msg", msg);
            BcoreData.eventReport(5, "请求失败", 5009, result);
            // On a maintain login, -101 always shows the message and logs out. Otherwise it logs
            // out only when the SDK reports hasLogout.
            if (isMaintain) {
                ToastUtils.show(msg);
                OneSDK.call("platform_sdk", "logout", null);
            } else {
                if (OneSDK.callBool("platform_sdk", "hasLogout", null)) {
                    OneSDK.call("platform_sdk", "logout", null);
                }
            }

        } else {
            // Any other code takes msg from the result JSON. If parsing or the lookup throws, the
            // raw result string becomes msg.
            try {
                JSONObject jo = JsonUtils.parseObject(result);
                String msg = jo.getString("msg");
                json.put("msg", msg);
            } catch (Exception e) {
                json.put("msg", result);
            }
            BcoreData.eventReport(5, "SDK登录失败", 5003, result);
        }

        PlatformModule.getInstance().moduleCallback("login", json.toJSONString());

        return true;
    }

    /**
     * 查询实名信息后处理
     *
     * @param data
     * @param dialogResult
     */
    public boolean queryRealNameResultHandler(String data, CertifyDialog.DialogResult dialogResult){
        // Saves the level and the real-name flags to GameParams. If the user is not real-name
        // verified, it shows CertifyDialog with the raw data and returns false. It returns true
        // otherwise, including when jo is null or any exception is caught.
        try {
            JSONObject jo = JsonUtils.parseObject(data);
            GameParams gameData = PlatformData.getInstance().getGameData();

            if (null != jo) {
                if(!jo.containsKey("is_pay")){
                    jo.put("is_pay", false);
                }
                Boolean isRealName = jo.getBoolean("is_real_name");
                gameData.setRealNameLevel(jo.getIntValue("level"));
                gameData.setRealName(jo.getBoolean("is_real_name"));
                gameData.setLoginMustRealName(jo.getBoolean("login_must_real_name"));
                gameData.setPayMustRealName(jo.getBoolean("pay_must_real_name"));
                // isRealName is the object form of the flag. Any exception from reading or
                // unboxing it is caught below, and the method then returns true without a dialog.
                if (!isRealName) {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", data);
                    CertifyDialog.showDialog(ModuleManager.getInstance().getActivity(), bundle, dialogResult);
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 游客升级回调
     *
     * @param result
     * @param ret
     * @return
     */
    public boolean upGradeGuestResult(String result, int ret) {
        moduleCallback("guestUpgrade", ret, result);
        return true;
    }

    /**
     * 发送订单对应id回调
     *
     * @param orderId 创建订单对应id
     */
    public boolean orderIdResult(String orderId) {
        // Reports the order id as the data string of a 200 reply under "payOrderId".
        BcoreData.eventReport(7, "调用第三方SDK支付", 7007);

        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("msg", "get orderId success");
        object.put("data", orderId);

        PlatformModule.getInstance().moduleCallback("payOrderId", object.toJSONString());

        return true;
    }

    /**
     * Same reply as the one-argument form, but the event report also carries order_id and real_id
     * as JSON.
     */
    public boolean orderIdResult(String orderId, String realPid) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);

        JSONObject object = new JSONObject();
        object.put("order_id", orderId);
        object.put("real_id", realPid);
        BcoreData.eventReport(7, "调用第三方SDK支付", 7007, object.toJSONString());

        LogUtils.d("orderIdResult");
        LogUtils.v("orderId=" + orderId);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 200);
        jsonObject.put("msg", "get orderId success");
        jsonObject.put("data", orderId);
        PlatformModule.getInstance().moduleCallback("payOrderId", jsonObject.toJSONString());
        return true;
    }

    /**
     * 支付回调
     *
     * @param result
     * @param ret    code 状态码：200,成功；-4:取消；201:完成；其他:失败
     * @return
     */
    public boolean payResult(String result, int ret) {

        // If result parses as JSON, result and msg both become its "msg" field. If parsing throws,
        // result stays raw and msg stays empty.
        JSONObject json = new JSONObject();
        JSONObject jo = null;
        String msg = "";
        try {
            jo = JsonUtils.parseObject(result);
            result = jo.getString("msg");
            msg = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success the reply is {data, code, msg}. If parsing failed, jo is null, so the empty
        // object "{}" is forwarded.
        if (200 == ret) {
            if (null != jo) {
                json.put("data", jo.getJSONObject("data"));
                json.put("code", ret);
                json.put("msg", msg);
            }

            payResultContrast(json.toJSONString(), ret);
        } else {
            payResultContrast(result, ret);
        }
        return true;
    }

    /**
     * 支付回调
     *
     * @param result
     * @param ret
     */
    public void payResultContrast(String result, int ret) {
        // A 200 reply is forwarded as given, because payResult has already built it. -4, 201 and
        // failures are wrapped with their own code, so callers can tell cancel, complete and fail
        // apart.
        if (200 == ret) {
            BcoreData.eventReport(7, "第三方SDK支付成功", 7008);
            PlatformModule.getInstance().moduleCallback("pay", result);
            return;
        } else if (-4 == ret) {
            BcoreData.eventReport(7, "第三方SDK支付取消", 7010);
        } else if (201 == ret) {
            BcoreData.eventReport(7, "第三方SDK支付完成", 7018);
        } else {
            BcoreData.eventReport(7, "第三方SDK支付失败", 7009, result);
        }
        moduleCallback("pay", ret, result);
    }

    /**
     * 游戏退出回调
     *
     * @param result
     * @param ret    code 退出码:103, 确定退出;  104:取消退出; 105:显示退出确认框
     * @return
     */
    public boolean exitResult(String result, int ret) {
        // When not in land mode, 103 becomes 200, 104 becomes -4 and any other code becomes -1. No
        // dialog is shown and exitGame is not called.
        if (!ConfigHandler.getInstance().isInLand()) {
            if (103 == ret) {
                moduleCallback("exit", 200, result);
            } else if (104 == ret) {
                moduleCallback("exit", -4, result);
            } else {
                moduleCallback("exit", -1, result);
            }
            return true;
        }

        // 105 shows a confirm dialog and returns. Confirm calls exitGame and then replies 200;
        // cancel replies -4. The reply only comes when the user chooses.
        if (105 == ret) {
            ButtonDialog.show(PlatformModule.getInstance().getActivity(),
                    PlatformModule.getInstance().getActivity().getResources().getString(R.string.quit),
                    PlatformModule.getInstance().getActivity().getResources().getString(R.string.sure_quit_game),
                    new ButtonDialog.onDefineListener() {

                        @Override
                        public void onClick() {
                            // 主动退出游戏
                            OneSDK.call("platform_sdk", "exitGame", null);
                            moduleCallback("exit", 200, "exit success");
                        }
                    }, new ButtonDialog.onCancelListener() {

                        @Override
                        public void onClick() {
                            moduleCallback("exit", -4, "exit cancel");
                        }
                    });
            return true;
        } else if (103 == ret) {
            OneSDK.call("platform_sdk", "exitGame", null);
            moduleCallback("exit", 200, result);
        } else {
            // Every other code, 104 included, replies -4 with the code in front of the message,
            // for example "104, cancelled".
            moduleCallback("exit", -4, ret + ", " + result);
        }
        return true;
    }

    /**
     * 103 and 104 map to 200 and -4 without calling exitGame. Other codes reply 200 when not in
     * land mode; otherwise they show the dialog. There, confirm only calls exitGame and sends no
     * exit reply, and cancel replies -4.
     */
    public boolean exitResultNew(String result, int ret) {
        if (103 == ret) {
            moduleCallback("exit", 200, result);
        }else if (104 == ret) {
            moduleCallback("exit", -4, result);
        }else{
            if (!ConfigHandler.getInstance().isInLand()) {
                moduleCallback("exit", 200, result);
            }else{
                ButtonDialog.show(PlatformModule.getInstance().getActivity(),
                        PlatformModule.getInstance().getActivity().getResources().getString(R.string.quit),
                        PlatformModule.getInstance().getActivity().getResources().getString(R.string.sure_quit_game),
                        new ButtonDialog.onDefineListener() {

                            @Override
                            public void onClick() {
                                // 主动退出游戏
                                OneSDK.call("platform_sdk", "exitGame", null);
                            }
                        }, new ButtonDialog.onCancelListener() {

                            @Override
                            public void onClick() {
                                moduleCallback("exit", -4, "exit cancel");
                            }
                        });
            }
        }
        return true;
    }

    /**
     * 防沉迷实时信息回调
     *
     * @param data
     * @param state
     */
    public void heartBeatResult(String data, int state) {
        // With state 200, data is parsed into the reply's data and msg is empty. With any other
        // state, data becomes msg. A parse exception is caught, and then nothing is forwarded.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", state);

            if (200 == state) {
                jsonObject.put("data", JsonUtils.parseObject(data));
                jsonObject.put("msg", "");
            } else {
                jsonObject.put("msg", data);
            }
            PlatformModule.getInstance().moduleCallback("antiAddictionInfo", jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The activity argument is not used.
     */
    public void protocolResult(Activity activity, String data) {
        protocolResult(data);
    }

    /**
     * 用户协议选择结果回调
     *
     * @param result "0"，不同意；其他，同意
     */
    public void protocolResult(String result) {
        LogUtils.v("protocolResult   " + result);
        // Only the exact string "0" counts as refusal. Anything else, including null, counts as
        // agreement. A refusal is sent as an exit reply with code 200 and data 0.
        if ("0".equals(result)) {
            BcoreData.eventReport(3, "不同意，退出游戏", 3006);

            JSONObject json = new JSONObject();
            json.put("msg", "not agree protocol，exit success");
            json.put("code", 200);
            json.put("data", 0);

            PlatformModule.getInstance().moduleCallback("exit", json.toJSONString());
        } else {
            BcoreData.eventReport(3, "同意，进入游戏", 3005);
            // Saves the agreement as true under this key through SPUtils, in the store named
            // ONESDK_EXPIRED.
            SPUtils.getInstance("ONESDK_EXPIRED").put("have_agree_privacy_1.0.0", true);
        }
    }

    /**
     * 设置实名认证回调
     *
     * @param data
     * @param code
     */
    public void setRealNameResult(String data, int code) {
        // Only code 200 with parsable data updates the real-name level and flag on GameParams. No
        // module callback is made here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            if (200 == code) {
                JSONObject jo = JsonUtils.parseObject(data);
                if (null != jo) {
                    GameParams gameData = PlatformData.getInstance().getGameData();
                    gameData.setRealNameLevel(jo.getIntValue("level"));
                    gameData.setRealName(jo.getBoolean("is_real_name"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any pending callback. It must be set before the first initResult, because that call
     * runs it once and then clears it.
     */
    public void setmInitCallBack(PlatformListener.initCallBack mInitCallBack) {
        this.mInitCallBack = mInitCallBack;
    }
}
