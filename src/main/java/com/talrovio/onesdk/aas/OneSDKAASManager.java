/*
 * Runs the anti-addiction (AAS) flow around AasSDK: init merges device info with stat-module
 * parameters and registers mAasSDKListener, which then receives the asynchronous results of
 * setting or querying real-name state and of heartbeats. Failures from any path raise
 * mAasFailedTime, and once it passes 2 the on/off switches are fetched again into GameParams;
 * successes reset it. Static flags link startHeartBeat, quitHeartBeat and the query callback so
 * the heartbeat starts once and can wait for a successful real-name query. payRealname and payAAS
 * are called before a payment: payRealname returns true after handing a real-name result to
 * PlatformCallback, and payAAS returns true only when the server reports that payment is not
 * allowed.
 */
package com.talrovio.onesdk.aas;

import android.app.Activity;
import android.os.Bundle;

import com.talrovio.aassdk.AasSDK;
import com.talrovio.aassdk.AasSDKListener;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.HttpBackListener;
import com.talrovio.onesdk.http.OSHttpManager;
import com.talrovio.onesdk.http.request.ReqGetAasSwitch;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSAasSwitchBean;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.view.dialog.AntiAddictionDialog;

import java.util.HashMap;
import java.util.Map;

public class OneSDKAASManager {
    /**
     * volatile so that the double-checked locking in getInstance never sees a partly built
     * instance.
     */
    private static volatile OneSDKAASManager mInstance;
    private Activity mActivity;
    /**
     * Replaced on every setRealNameState call, so only the latest caller gets the result.
     */
    private PlatformListener.ICertifyResultListener mCertifyListener;
    /**
     * Result of AasSDK init; quitHeartBeat does nothing while this is false.
     */
    private boolean mInit;
    /**
     * Replaced on every queryRealNameState call; only the latest caller is notified.
     */
    private PlatformListener.QueryCertifyListener mQueryRealNameListener;
    /**
     * Failures since the last success, shared by the listener, payRealname and payAAS.
     */
    private int mAasFailedTime = 0;
    /**
     * Keeps startHeartBeat from starting the heartbeat twice; quitHeartBeat resets it.
     */
    private static boolean mHasStartHeart = false;
    /**
     * Set when startHeartBeat finds the real-name level still -1, so the next successful query
     * starts the heartbeat instead.
     */
    private static boolean mHasEnterGameToOpenHeart = false;
    /**
     * Set once a non-mandatory real-name prompt has been shown for a payment, so later payments
     * skip it; clearData resets it.
     */
    private static boolean mIsPaySuggestBack = false;
    /**
     * Passed to AasSDK in init; every callback below runs through this one instance.
     */
    AasSDKListener mAasSDKListener = new AasSDKListener() {
        @Override
        public void onSetRealNameStateSuccess(int code, String msg, String data) {
            if (code == 200) {
                if (OneSDKAASManager.this.mCertifyListener != null) {
                    OneSDKAASManager.this.mCertifyListener.onSuccess(data);
                }
                // Only the success path forwards data to PlatformCallback and resets the failure
                // counter.
                PlatformCallback.getInstance().setRealNameResult(data, code);
                OneSDKAASManager.this.clearAasFailedTime();
                return;
            }
            if (OneSDKAASManager.this.mCertifyListener != null) {
                OneSDKAASManager.this.mCertifyListener.onFailed(msg);
            }
            // A failed set counts toward the switch refresh in checkRefreshAasSwitch.
            OneSDKAASManager.this.checkRefreshAasSwitch();
        }

        @Override
        public void onQueryRealNameStateSuccess(int code, String msg, String data) {
            if (code == 200) {
                OneSDKAASManager.this.clearAasFailedTime();
                if (OneSDKAASManager.this.mQueryRealNameListener != null) {
                    OneSDKAASManager.this.mQueryRealNameListener.onSuccess(code, data);
                }
                // The deferred heartbeat start happens at most once here; the flag is reset after
                // the call returns.
                if (OneSDKAASManager.mHasEnterGameToOpenHeart) {
                    OneSDKAASManager.startHeartBeat();
                    OneSDKAASManager.mHasEnterGameToOpenHeart = false;
                    return;
                }
                return;
            }
            OneSDKAASManager.this.checkRefreshAasSwitch();
            if (OneSDKAASManager.this.mQueryRealNameListener != null) {
                OneSDKAASManager.this.mQueryRealNameListener.onFailed(msg);
            }
        }

        @Override
        public void onHeartBeatResult(int code, String msg, String data) {
            String titleStr;
            String contentStr;
            String typeStr;
            try {
                // Any heartbeat result, whatever its code, resets the failure counter.
                OneSDKAASManager.this.clearAasFailedTime();
                if (code == 200) {
                    // Expects JSON with title, content and type; any parse or lookup error is
                    // caught below, so no dialog is shown.
                    JSONObject dataObj = (JSONObject) JsonUtils.parse(data);
                    titleStr = dataObj.getString("title");
                    contentStr = dataObj.getString("content");
                    typeStr = dataObj.getString("type");
                    Bundle bundle = new Bundle();
                    bundle.putString("title", titleStr);
                    bundle.putString("content", contentStr);
                    // The button text depends on the kind of anti-addiction notice
                    switch (typeStr) {
                        case "1":
                            bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.confirm));
                            break;
                        case "2":
                            bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.quit));
                            break;
                        case "3":
                            bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.conf_certify));
                            break;
                        case "4":
                            bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.exit_certify));
                            break;
                        case "5":
                            bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.conf_certify));
                            break;
                        case "6":
                            bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.exit_certify));
                            break;
                        case "7":
                            bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.quit));
                            break;
                        // Types "3" and "5" share one button text, as do "2" and "7", and "4" and
                        // "6"; any other type shows the dialog without btn_content.
                        default:
                            break;
                    }
                    // mActivity comes from init, so the dialog needs init to have run first.
                    AntiAddictionDialog.showDialog(OneSDKAASManager.this.mActivity, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Level and can-pay callbacks are ignored; payAAS uses the synchronous canPaySync instead.
        @Override
        public void onGetRealNameLevelStateSuccess(int code, String msg, String data) {
        }

        @Override
        public void onCanPayStateSuccess(int code, String msg, String data) {
        }
    };

    public static OneSDKAASManager getInstance() {
        if (mInstance == null) {
            synchronized (OneSDKAASManager.class) {
                if (mInstance == null) {
                    mInstance = new OneSDKAASManager();
                }
            }
        }
        return mInstance;
    }

    // Refreshes the AAS switches after repeated failures
    private void checkRefreshAasSwitch() {
        // Example: the first and second failures raise the counter to 1 and 2; the third makes it
        // 3, which is over 2, so the switches are fetched, and every later failure fetches again
        // until a success resets the counter.
        this.mAasFailedTime++;
        if (this.mAasFailedTime > 2) {
            getAasSwitch();
        }
    }

    private void getAasSwitch() {
        ReqGetAasSwitch reqGetAasSwitch = new ReqGetAasSwitch();
        reqGetAasSwitch.setSign();
        // Only a 200 response updates the four switches in GameParams; errors and other codes
        // leave them unchanged.
        OSHttpManager.getInstance().sendGet(reqGetAasSwitch, new HttpBackListener<RespDTO<OSAasSwitchBean>>() {
            @Override
            public void onResult(RespDTO<OSAasSwitchBean> respDTO) {
                if (respDTO.code == 200) {
                    OSAasSwitchBean osAasSwitchBean = respDTO.data;
                    GameParams gameParams = PlatformData.getInstance().getGameData();
                    gameParams.setLoginRealNameSwitch(osAasSwitchBean.isOpen_login_real_name());
                    gameParams.setLoginAddictionSwitch(osAasSwitchBean.isOpen_login_addiction());
                    gameParams.setPayRealNameSwitch(osAasSwitchBean.isOpen_pay_real_name());
                    gameParams.setPayAddictionSwitch(osAasSwitchBean.isOpen_pay_addiction());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(RespDTO e) {
            }
        });
    }

    public boolean init(Activity activity, String appId, String appKey, String sdkId, String host) {
        this.mActivity = activity;
        // The switch request is sent before AasSDK itself is initialised.
        getAasSwitch();
        JSONObject baseJson = JsonUtils.parseObject(OsDeviceUtil.getDeviceJsonInfo(activity));
        Map<String, Object> params = (Map) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
        if (params != null) {
            // putAll makes stat parameters overwrite device fields that have the same key.
            baseJson.putAll(params);
        }
        this.mInit = AasSDK.getInstance().init(activity, appId, appKey, sdkId, host, JsonUtils.toJSONString(baseJson), this.mAasSDKListener);
        return this.mInit;
    }

    public void setRealNameState(String name, String id, PlatformListener.ICertifyResultListener certifyResultListener) {
        this.mCertifyListener = certifyResultListener;
        GameParams gameParams = PlatformData.getInstance().getGameData();
        if (gameParams != null) {
            // With no game data, no request is made and the stored listener is never called.
            AasSDK.getInstance().setRealNameState(gameParams.getAasToken(), name, id, "0", "false");
        }
    }

    public void queryRealNameState(PlatformListener.QueryCertifyListener queryCertifyListener) {
        this.mQueryRealNameListener = queryCertifyListener;
        GameParams gameParams = PlatformData.getInstance().getGameData();
        if (gameParams != null) {
            // The JSON built here is not passed to AasSDK; only the token and guest flag are.
            String deviceInfo = OsDeviceUtil.getDeviceJsonInfo(ModuleManager.getInstance().getActivity());
            Map<String, Object> params = (Map) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
            JSONObject baseJson = JsonUtils.parseObject(deviceInfo);
            if (params != null) {
                baseJson.putAll(params);
            }
            AasSDK.getInstance().queryRealNameState(gameParams.getAasToken(), gameParams.getIsGuest());
        }
    }

    public static void startHeartBeat() {
        GameParams gameParams = PlatformData.getInstance().getGameData();
        // A level of -1 means the real-name state is unknown, as clearData sets it, so the start
        // waits for the query callback.
        if (-1 == gameParams.getRealNameLevel()) {
            LogUtils.d("not real name wait query");
            mHasEnterGameToOpenHeart = true;
        } else if (!mHasStartHeart) {
            mHasStartHeart = true;
            if (gameParams != null) {
                LogUtils.d("aas startHeartBeat");
                AasSDK.getInstance().startHeartBeat(gameParams.getIsGuest(), String.valueOf(gameParams.getRealNameLevel()), gameParams.getAasToken());
            }
        }
    }

    public void quitHeartBeat() {
        LogUtils.i("enter quitHeartBeat");
        if (!this.mInit) {
            return;
        }
        mHasStartHeart = true;
        // Resetting the flag lets a later startHeartBeat start a new heartbeat.
        mHasStartHeart = false;
        LogUtils.d("aas quitHeartBeat");
        AasSDK.getInstance().quit();
    }

    public void clearData() {
        GameParams gameParams = PlatformData.getInstance().getGameData();
        // Resetting the level to -1 makes the next payRealname query again and makes
        // startHeartBeat wait.
        gameParams.setRealNameLevel(-1);
        gameParams.setRealName(false);
        mIsPaySuggestBack = false;
        quitHeartBeat();
    }

    public boolean payRealname(GameParams gameParams, PlatformTmp mPlatform) {
        if (-1 == gameParams.getRealNameLevel()) {
            // Synchronous query, made only while the level is unknown; its result fills GameParams
            // before the checks below.
            JSONObject object = JsonUtils.parseObject(mPlatform.queryRealNameStateSync());
            if (object != null) {
                if (200 == object.getInteger("code")) {
                    clearAasFailedTime();
                    JSONObject data = JsonUtils.parseObject(object.getString("data"));
                    if (data != null) {
                        gameParams.setRealNameLevel(data.getIntValue("level"));
                        gameParams.setRealName(data.getBoolean("is_real_name"));
                        gameParams.setLoginMustRealName(data.getBoolean("login_must_real_name"));
                        gameParams.setPayMustRealName(data.getBoolean("pay_must_real_name"));
                    }
                } else {
                    checkRefreshAasSwitch();
                }
            }
        }
        // Example: pay not mandatory and not real-name: the first call reaches the handler and
        // sets mIsPaySuggestBack, so the second call returns false here.
        if (gameParams.isRealName() || (!gameParams.isPayMustRealName() && mIsPaySuggestBack)) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("age", gameParams.getUserAge());
        map.put("is_real_name", gameParams.isRealName());
        map.put("level", gameParams.getRealNameLevel());
        map.put("login_must_real_name", gameParams.isLoginMustRealName());
        map.put("pay_must_real_name", gameParams.isPayMustRealName());
        // is_pay marks this result as raised by a payment rather than by a login query.
        map.put("is_pay", true);
        PlatformCallback.getInstance().queryRealNameResultHandler(JsonUtils.toJSONString(map), null);
        // Only an optional requirement is remembered; a mandatory one prompts on every payment.
        if (!gameParams.isPayMustRealName()) {
            mIsPaySuggestBack = true;
        }
        return true;
    }

    public boolean payAAS(GameParams gameParams, Map<String, Object> map) {
        boolean canPay = true;
        // A real-name user at level 4 skips the SDK check entirely.
        if (gameParams.isRealName() && gameParams.getRealNameLevel() == 4) {
            return false;
        }
        // The price is read from the order map as a string for the synchronous can-pay check.
        JSONObject object = JsonUtils.parseObject(AasSDK.getInstance().canPaySync(StringUtil.toString(map.get("price"))));
        if (object != null) {
            if (200 == object.getInteger("code").intValue()) {
                JSONObject data = JsonUtils.parseObject(object.getString("data"));
                boolean payAllowed = data.getBoolean("can_pay");
                if (!payAllowed) {
                    // The server's info text is reported with code -1 before payment is refused.
                    PlatformCallback.getInstance().payResultContrast(data.getString("info"), -1);
                }
                clearAasFailedTime();
                canPay = payAllowed;
            } else {
                // A non-200 code leaves canPay true, so payment goes on while the failure is
                // counted.
                checkRefreshAasSwitch();
            }
            if (!canPay) {
                // true means the payment is refused; every other path returns false.
                return true;
            }
            return false;
        }
        // A reply that does not parse also counts as a failure, and payment is not blocked.
        checkRefreshAasSwitch();
        return false;
    }

    /**
     * Called on every success path, so only consecutive failures reach the refresh threshold.
     */
    private void clearAasFailedTime() {
        this.mAasFailedTime = 0;
    }
}
