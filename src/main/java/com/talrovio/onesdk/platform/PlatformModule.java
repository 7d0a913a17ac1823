/*
 * Reads the `sdk_list` configuration and loads a platform implementation class named by
 * `jar_name`. Game calls for login, payment, role events, floating window, customer service and
 * activity lifecycle are then forwarded to that implementation, mostly through
 * `PlatformClass.funcHandler`. Before forwarding, calls are throttled, their parameters are
 * checked, or they are diverted when the game data reports `needMigrate`. The singleton's shared
 * state holds the configuration fields, `mPlatform`, the per-action timestamps, the resumed flag
 * and the stored login parameters. `attachBaseContext` must run first so that `mPlatform` and the
 * configuration exist, and `init(Activity, Map, OnModuleListener)` must run before results can be
 * delivered through `moduleCallback`, which uses the handler thread it creates.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.task.PriorityExecutor;
import com.talrovio.android.framework.common.util.ClassUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.platform.internal.PlatformConfig;
import com.talrovio.onesdk.platform.internal.PlatformConst;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.callback.OnLoveVerifyListener;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.platform.internal.utils.PlatformClass;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.utils.CommonUtils;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.view.dialog.ButtonDialog;
import com.talrovio.onesdk.view.dialog.CommonInfoDialog;
import com.talrovio.onesdk.view.layout.VerifyView;
import com.talrovio.onesdk.view.web.view.WebviewActivity;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform功能处理类
 */
public class PlatformModule extends BaseModule {

    /**
     * Each constant's ordinal indexes a slot in `mActionTimes`, which has ten slots; six constants
     * exist, so at most four more can be added before `isActionAgain` would index past the array.
     */
    enum ActionType {
        Login,
        Pay,
        Logout,
        Forum,
        UserCenter,
        Customer
    }

    /**
     * The three AAS values come from the `extr` object of an `sdk_list` entry; a non-empty
     * `mAasAppId` is what makes `init(Activity, callback)` start `OneSDKAASManager`.
     */
    private String mAasAppId;
    private String mAasAppKey;
    private String mAasDomain;
    private String mSdkid;
    /**
     * Only the value 1 makes `isOpenCheckTool` return true; it stays 0 unless the config carries
     * `open_check_tool`.
     */
    private Integer mCheckToolState = 0;
    /**
     * When this is "1", `openCustomerService` builds its own web page from `mCustomerDomain`
     * instead of asking the platform.
     */
    private String mLoveCustomer = "";
    private String mCustomerDomain = "";
    /**
     * Set only by `forbidFloatWindow` and never cleared here, so once true every later
     * `openFloatWindow` returns before reaching the platform.
     */
    private boolean mIsForbidFloatWin;
    /**
     * 1 (the default) lets `getChannel` ask the platform; any other configured value makes
     * `getChannel` return "0".
     */
    private Integer mUsePlatformChannel = 1;
    /**
     * Read from `float_window_default_postion` and only exposed through `getFloatWinDefPos`;
     * `openFloatWindow` does not use it for its own default.
     */
    private Integer mFloatWinDefPos = 1;
    /**
     * Created by reflection in `attachBaseContext`; it stays null when the named class is not a
     * `PlatformTmp`, and the `has*` queries fall back to defaults through `checkTemp` in that
     * case.
     */
    private PlatformTmp mPlatform;
    /**
     * volatile so the double-checked locking in `getInstance` publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PlatformModule mInstance;

    /**
     * Double-checked locking: the unsynchronised first test keeps the common path lock-free, and
     * the second test inside the lock stops two racing threads from each creating an instance.
     */
    public static PlatformModule getInstance() {
        if (mInstance == null) {
            synchronized (PlatformModule.class) {
                if (mInstance == null) {
                    mInstance = new PlatformModule();
                }
            }
        }
        return mInstance;
    }

    public int getFloatWinDefPos() {
        return this.mFloatWinDefPos;
    }

    /**
     * Returns false with a warning for a null implementation, letting callers choose a default
     * value instead of calling through null.
     */
    private boolean checkTemp(Object temp) {
        if (temp == null) {
            LogUtils.w("call platform impl is null,  can not do this interface");
            return false;
        }
        return true;
    }

    /**
     * Background looper used only to delay and hold callbacks before they are re-posted to the UI
     * thread; `moduleCallback` and `moduleCallbackDirect` need it to exist.
     */
    private Handler mHandler;

    @Override
    public void init(Activity activity, final Map<String, String> config, OnModuleListener moduleListener) {
        super.init(activity, config, moduleListener);

        // The null check keeps repeated `init` calls from starting a second callback thread.
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("platformcallback");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
    }

    @Override
    public void attachBaseContext(Application application, final Context context, String config) {
        super.attachBaseContext(application, context, config);
        // The config string is expected to be a JSON object with an `sdk_list` array, each element
        // being one platform entry.
        JSONObject jsonObject = JsonUtils.parseObject(config);
        final JSONArray sdkList = jsonObject.getJSONArray("sdk_list");
        if (sdkList != null && sdkList.size() > 0) {
            // Each entry overwrites the same fields, so with several entries the values of the
            // last one processed win; an entry without `extr` leaves the AAS and option fields
            // from earlier entries or defaults in place.
            for (Object obj : sdkList) {
                final JSONObject sdk = JsonUtils.parseObject(StringUtil.toString(obj));
                JSONObject extr = JsonUtils.parseObject(sdk.getString("extr"));
                if (extr != null) {
                    mAasAppId = extr.getString("aas_app_id");
                    mAasAppKey = extr.getString("aas_app_key");
                    mAasDomain = extr.getString("aas_domain");
                    // Optional keys are only read when present, so missing keys keep the field
                    // initialisers (0, "", 1, 1).
                    if (extr.containsKey("open_check_tool")) {
                        mCheckToolState = extr.getInteger("open_check_tool");
                    }
                    if (extr.containsKey("talrovio_customer")) {
                        mLoveCustomer = extr.getString("talrovio_customer");
                    }
                    if (extr.containsKey("customer_domain")) {
                        mCustomerDomain = extr.getString("customer_domain");
                    }
                    if (extr.containsKey("use_platform_channel")) {
                        mUsePlatformChannel = extr.getInteger("use_platform_channel");
                    }
                    if (extr.containsKey("float_window_default_postion")) {
                        mFloatWinDefPos = extr.getInteger("float_window_default_postion");
                    }
                }
                mSdkid = sdk.getString("sdk_id");
                // The whole entry, flattened to a map, is registered under its `sdk_id` before the
                // implementation is created.
                PlatformConfig.getInstance().setMap(StringUtil.jsonToMap(sdk), mSdkid);
                String className = sdk.getString("jar_name");
                // `checkClass` confirms the named class can be used as a `PlatformTmp` before
                // `getInstance` builds it; otherwise `mPlatform` becomes null.
                mPlatform = (PlatformTmp) (ClassUtils.checkClass(className, PlatformTmp.class) ? ClassUtils.getInstance(className, PlatformTmp.class) : null);

                // In migrate mode the method returns from inside the loop, so the platform's
                // `attachBaseContext` is never called and later entries are not read.
                if (PlatformData.getInstance().getGameData().needMigrate()) {
                    return;
                }
                PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                    @Override
                    public void run() {
                        mPlatform.attachBaseContext(context, StringUtil.jsonToMap(sdk));
                    }
                }, false);
            }
        } else {
            // An absent or empty `sdk_list` disables this module by its name instead of leaving a
            // half-configured instance.
            LogUtils.e("platform module init failed, please check config file");
            ModuleManager.getInstance().setModuleForbid("platform_sdk");
        }
    }

    @Override
    public String getModuleName() {
        return "platform_sdk";
    }

    @Override
    public String getModuleVersion() {
        return "2.2.10.0";
    }

    @Override
    public Object callFunc(String funcName, Map<String, Object> params) {
        // Calls made before `init` are refused with null, because results could not be delivered
        // without `mModuleListener`.
        if (!isInit()) {
            LogUtils.w("mModuleListener is null because platform module unInit, please init");
            return null;
        }
        // Dispatch is by name through reflection on the singleton, so the public method names here
        // form the call surface reachable from `callFunc`.
        return OsClassUtils.invoke(getInstance(), "platform_sdk", funcName, params);
    }

    /**
     * Returns true once the delivery is scheduled, not when it happens. After an initial 150 ms
     * delay, the handler thread polls every 150 ms while the activity is paused and drops the
     * result if the activity is gone or finishing. It then calls the listener on the UI thread.
     * For example, a result sent during a 1-second pause arrives roughly one poll after `onResume`
     * sets `mIsResumed`.
     */
    public boolean moduleCallback(final String funcName, final String result) {
        LogUtils.d("moduleCallback: " + funcName + ", " + result);
        if (mModuleListener == null) {
            LogUtils.w("modulelistener is null because platform module unInit, callback failed");
            return false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // wait while the activity is paused
                while (!mIsResumed) {
                    // The activity is re-read on each poll because `resetActivity` can replace it
                    // while waiting.
                    Activity activity = getInstance().getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Activity activity = getInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("callback: " + funcName + ", " + result);
                        mModuleListener.onModule("platform_sdk", funcName, result);
                    }
                });
            }
        }, 150);
        return true;
    }

    /**
     * Same 150 ms delay and UI-thread delivery as `moduleCallback`, but without waiting for the
     * activity to resume, so results can reach the listener while the game is paused.
     */
    public boolean moduleCallbackDirect(final String funcName, final String result) {
        LogUtils.d("moduleCallbackDirect: " + funcName + ", " + result);
        if (mModuleListener == null) {
            LogUtils.w("modulelistener is null because platform module unInit, callback failed");
            return false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("callback: " + funcName + ", " + result);
                        mModuleListener.onModule("platform_sdk", funcName, result);
                    }
                });
            }
        }, 150);
        return true;
    }

    @Override
    public void appOnCreate(final Context context) {
        super.appOnCreate(context);
        // In migrate mode the platform never sees application creation, matching the skip in
        // `attachBaseContext`.
        if (PlatformData.getInstance().getGameData().needMigrate()) {
            return;
        }
        PlatformClass.funcHandler(mPlatform, null, new Runnable() {
            @Override
            public void run() {
                mPlatform.appOnCreate(context);
            }
        }, false);
    }

    /**
     * With `mUsePlatformChannel` at 1, the platform is queried, logged, and queried again for the
     * returned value. Any exception, including a null `mPlatform`, yields "0" and an error report.
     */
    public String getChannel(final Map<String, String> params) {
        String chn;
        try {
            if (1 == mUsePlatformChannel) {
                chn = mPlatform.getChannel(params);
                LogUtils.i("getChannel " + chn);
                return mPlatform.getChannel(params);
            } else {
                chn = "0";
            }
        } catch (Exception e) {
            chn = "0";
            reportPlatformError("getChannel", e);
        }
        return chn;
    }

    public void init(Activity activity, PlatformListener.initCallBack callback) {
        try {
            // The callback is stored before the platform's `init` runs, so a result the platform
            // reports synchronously already has somewhere to go.
            PlatformCallback.getInstance().setmInitCallBack(callback);
            if (!TextUtils.isEmpty(mAasAppId)) {
                // AAS start-up is attempted only when an app id was configured, and its failure is
                // only logged; platform init proceeds either way.
                if (!OneSDKAASManager.getInstance().init(activity, mAasAppId, mAasAppKey, mSdkid, mAasDomain)) {
                    LogUtils.i("aas init failed");
                }
            }
            BcoreData.eventReport(3, "SDK初始化开始", 3001, "2");
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("Platform start init");
                    mPlatform.init(activity);
                }
            }, new PlatformClass.ImplErrornable() {
                @Override
                public void run(Exception e) {
                    LogUtils.e("打开游戏奔溃" + Log.getStackTraceString(e));
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("init", e);
        }
    }

    /**
     * 距上次操作的时间
     * 用于处理操作间隔过短导致sdk做的一些处理
     */
    private long[] mActionTimes = new long[10];

    /**
     * 判断操作间隔
     */
    private boolean isActionAgain(ActionType type) {
        // A second call of the same action within 1000 ms is dropped, and the stored time moves
        // only on accepted calls. Calls at 0, 600 and 1200 ms are accepted, dropped and accepted,
        // because 1200 − 0 ≥ 1000. Each slot starts at 0, so the first call of each type is always
        // accepted.
        long current = System.currentTimeMillis();
        if (current - mActionTimes[type.ordinal()] < 1000) {
            LogUtils.i(type + " method calls too frequently");
            return true;
        } else {
            mActionTimes[type.ordinal()] = current;
            return false;
        }
    }

    /**
     * Role fields checked by `roleParamsCheck`; every check only logs a warning and never blocks
     * the call.
     */
    private String[] mRoleParamsKey = {"role_id", "role_name", "server_name", "sp_server_id", "level", "vip_grade", "server_id", "role_create_time", "server_open_time"};

    /**
     * A null map throws from `params.get`, and the callers' catch blocks report that under their
     * own method name.
     */
    private void roleParamsCheck(String func, Map<String, Object> params) {
        for (int i = 0; i < mRoleParamsKey.length; ++i) {
            String key = mRoleParamsKey[i];
            Object obj = params.get(key);
            switch (key) {
                case "role_id":
                case "role_name":
                case "server_name":
                case "sp_server_id": {
                    if (!(obj instanceof String)) {
                        LogUtils.w(String.format("%s %s %s should be String", "Params Illegal!!!", func, key));
                    } else {
                        final String temp = StringUtil.toString(obj);
                        if (TextUtils.isEmpty(temp)) {
                            LogUtils.w(String.format("%s %s %s is empty", "Params Must!!!", func, key));
                        }
                    }

                    break;
                }
                case "level":
                case "vip_grade": {
                    if (!(obj instanceof Integer)) {
                        LogUtils.w(String.format("%s %s %s should be int", "Params Illegal!!!", func, key));
                    } else {
                        // The value is re-parsed from its string form, so only the sign is
                        // checked; any `Integer` parses.
                        int level = Integer.parseInt(StringUtil.toString(obj));
                        if (level < 0) {
                            LogUtils.w(String.format("%s %s %s can not less than 0。 e.g: default 1", "Params Illegal!!!", func, key));
                        }
                    }
                }
                break;
                case "server_id": {
                    if (!(obj instanceof Integer)
                            && !(obj instanceof Long)) {
                        LogUtils.w(String.format("%s %s %s should be int or long", "Params Illegal!!!", func, key));
                    } else {
                        // Accepts `Integer` or `Long`; zero or negative values only produce a
                        // warning.
                        long sevid = Long.parseLong(StringUtil.toString(obj));
                        if (sevid <= 0) {
                            LogUtils.w(String.format("%s %s %s can not less than 1。 e.g: default 1", "Params Illegal!!!", func, key));
                        }
                    }
                }
                break;
                case "role_create_time":
                case "server_open_time": {
                    if (!(obj instanceof Integer)
                            && !(obj instanceof Long)) {
                        LogUtils.w(String.format("%s %s %s should be int or long", "Params Illegal!!!", func, key));
                    } else {
                        String newTime = StringUtil.toString(obj);
                        // Both conditions are checked: the value must be positive and exactly ten
                        // digits. For example, 1234567890 passes, while 1234567890123 (thirteen
                        // digits) or 12345 triggers the warning.
                        long stateTime = Long.parseLong(newTime);
                        if (stateTime <= 0 || newTime.length() != 10) {
                            LogUtils.w(String.format("%s %s %s  can not less then 1 and length should be 10", "Params Illegal!!!", func, key));
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys are checked in this order, and the first failing key stops validation with a -5 pay
     * callback, so later keys are not examined.
     */
    private String[] mPayParamsKey = {"price", "product_id", "product_name", "product_desc", "order_title", "point_name", "point_rate", "pay_extra"};

    /**
     * Returns false after reporting code -5 through `modulePayCallback`; wrong types only warn.
     * For example, a price of "600" as a String warns but passes because it parses, "0" fails as
     * zero, and "abc" fails in the catch.
     */
    private boolean getPayInfo(Map<String, Object> params) {
        if (params == null) {
            modulePayCallback(-5, "pay params is null");
            return false;
        }

        for (int i = 0; i < mPayParamsKey.length; ++i) {
            String key = mPayParamsKey[i];
            Object obj = params.get(key);

            switch (key) {
                case "price": {
                    //将价格转换为int
                    if (!(obj instanceof Integer)) {
                        LogUtils.w(String.format("%s %s should be int", "Params Illegal!!!", key));
                    }
                    try {
                        // Only zero is rejected; a negative price parses and passes this check.
                        int price = Integer.valueOf(Integer.parseInt(StringUtil.toString(params.get("price"))));
                        if (price == 0) {
                            LogUtils.w(String.format("%s %s", "Params Illegal!!!", "price is 0 !!!"));
                            modulePayCallback(-5, "price is 0 !!!");
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.w(String.format("price is fail: %s", StringUtil.toString(obj)));
                        modulePayCallback(-5, String.format("price is fail: %s", StringUtil.toString(obj)));
                        return false;
                    }
                    break;
                }
                case "product_id": {
                    if (!(obj instanceof String)) {
                        LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", key));
                    }
                    String productId = StringUtil.toString(obj);
                    if (TextUtils.isEmpty(productId)) {
                        LogUtils.w(String.format("%s %s %s", "Params Must!!!", key, "is empty。 e.g: diamond60"));
                        modulePayCallback(-5, String.format("%s is empty", key));
                        return false;
                    }
                    break;
                }
                case "product_name":
                case "product_desc":
                case "order_title": {
                    if (!(obj instanceof String)) {
                        LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", key));
                    }
                    String des = StringUtil.toString(obj);
                    if (TextUtils.isEmpty(des)) {
                        LogUtils.w(String.format("%s %s %s", "Params Must!!!", key, "is empty。 e.g: 6钻石"));
                        modulePayCallback(-5, String.format("%s is empty", key));
                        return false;
                    }
                    break;
                }
                case "point_name": {
                    String unit = StringUtil.toString(obj);
                    if (TextUtils.isEmpty(unit)) {
                        // An empty `point_name` is filled in the caller's map, so the map passed
                        // to `pay` must be mutable and later steps see the default.
                        params.put(key, "钻石");
                    } else {
                        if (!(obj instanceof String)) {
                            LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", "point_name"));
                        }
                    }
                    break;
                }
                case "point_rate": {
                    if (!(obj instanceof String)) {
                        LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", key));
                    }
                    String rate = StringUtil.toString(obj);
                    // Only the exact string "0" counts as zero here; any other non-empty text
                    // passes.
                    if (TextUtils.isEmpty(rate) || "0".equals(rate)) {
                        LogUtils.w(String.format("%s %s %s", "Params Must!!!", key, "is empty or 0。 e.g: default 1"));
                        modulePayCallback(-5, String.format("%s is empty or 0", key));
                        return false;
                    }
                    break;
                }
                case "pay_extra": {
                    // `pay_extra` is optional: null skips all checks and never fails validation.
                    if (obj != null) {
                        if (!(obj instanceof String)) {
                            LogUtils.w(String.format("%s %s should be string", "Params Illegal!!!", key));
                        }
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Returns true to let the platform login run, or false when migrate mode has taken over with
     * its own web or verify flow. Outside migrate mode it returns true at once. An exception is
     * reported and also returns true, so the platform login still proceeds.
     */
    private boolean loginPrepare() {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                SharedPreferences sp = getInstance().getActivity().getSharedPreferences("verifyToken", Context.MODE_PRIVATE);
                // An empty `new_ticket` in the `verifyToken` preferences selects the web-page
                // path; a stored one selects silent verification of saved credentials.
                String new_ticket = sp.getString("new_ticket", "");
                if (TextUtils.isEmpty(new_ticket)) {
                    String ticket = PlatformData.getInstance().getGameData().getUserToken();
                    // The token from game data is preferred, and the one saved in preferences is
                    // only a fallback.
                    if (TextUtils.isEmpty(ticket)) {
                        ticket = sp.getString("token", "");
                    }
                    String urlStr = PlatformData.getInstance().getGameData().getUrl();
                    String url;
                    if (!TextUtils.isEmpty(ticket)) {
                        // The content parameter is joined with "&" if the URL already has a query,
                        // so "p" becomes "p?content=…" and "p?a=1" becomes "p?a=1&content=…".
                        if (urlStr.contains("?")) {
                            url = urlStr + "&content=" + PlatformData.getInstance().getGameData().getUrl_content();
                        } else {
                            url = urlStr + "?content=" + PlatformData.getInstance().getGameData().getUrl_content();
                        }
                        migrateWebView(url, 1, ticket);
                    } else {
                        // Without any token, the plain URL is opened and no ticket is passed.
                        migrateWebView(urlStr, 1, null);
                    }
                    return false;
                } else {
                    SharedPreferences userSp = getInstance().getActivity().getSharedPreferences("loveUserInfo", Context.MODE_PRIVATE);
                    String userName = userSp.getString("user_name", "");
                    String userToken = userSp.getString("token", "");
                    // Both a saved user name and token are needed to try verification; otherwise
                    // the web page is opened without a ticket.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userToken)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_name", userName);
                        map.put("token", userToken);
                        // The query parameters of the game URL are merged into the verify request
                        // alongside the saved credentials.
                        map.putAll(CommonUtils.paramWithUrlString(PlatformData.getInstance().getGameData().getUrl()));
                        PlatformHttp.lovesdkVerify(map, PlatformConst.LOVESDK_DOMAIN, new OnLoveVerifyListener() {
                            @Override
                            public void onFailure(String data) {
                                // A failed verification falls back to the same ticketless web
                                // page.
                                migrateWebView(PlatformData.getInstance().getGameData().getUrl(), 1, null);
                            }

                            @Override
                            public void onSuccess(String data, String token) {
                                JSONObject object = JsonUtils.parseObject(data);
                                String verifiedName = object.getString("user_name");
                                // A missing `type` is treated as 0, so the name is shown unmasked.
                                int type = object.containsKey("type") ? object.getIntValue("type") : 0;
                                // type 7: mask the middle digits of a phone number
                                String showName = type == 7
                                        ? verifiedName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : verifiedName;
                                VerifyView view = new VerifyView(mActivity);
                                view.setText(showName);
                                // The verify view fills the content area.
                                mActivity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                // The login result comes from this second request using the
                                // verified `user_id` and token, and is passed to `loginResult`
                                // with its response code.
                                PlatformHttp.loginVerify(object.getString("user_id"), token, new OSCommonListener() {
                                    @Override
                                    public void onFinish(RespDTO resp) {
                                        PlatformCallback.getInstance().loginResult(JsonUtils.toJSONString(resp), resp.code, true);
                                    }
                                });
                            }
                        });
                    } else {
                        migrateWebView(PlatformData.getInstance().getGameData().getUrl(), 1, null);
                    }
                }
                // Every migrate-mode branch ends here, so the platform's own login is skipped
                // whatever the outcome.
                return false;
            }
        } catch (Exception e) {
            reportPlatformError("loginprepare", e);
        }
        return true;
    }

    /**
     * Opens `WebviewActivity` with a fixed look (theme 3, no title, close button shown). It relies
     * on `mActivity` already being set by `init` or `resetActivity`.
     */
    public void migrateWebView(String url, int webview_type, String ticket) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("theme_color", 3);
        bundle.putInt("title_bar", 0);
        bundle.putBoolean("is_show_title", false);
        bundle.putInt("is_show_close", 1);
        bundle.putInt("webview_type", webview_type);
        // The ticket extra is added only when a ticket exists, so the web page can tell a
        // ticketless visit by its absence.
        if(ticket != null) {
            bundle.putString("ticket", ticket);
        }


        // The orientation config defaults to "2"; "2" maps to `screen_ori` 1, and every other
        // value maps to 2.
        String orientation = ConfigHandler.getInstance().getConfigInfo("orientation", "2");
        if ("2".equals(orientation)) {
            bundle.putInt("screen_ori", 1);
        } else {
            bundle.putInt("screen_ori", 2);
        }
        Intent data = new Intent(mActivity, WebviewActivity.class);
        data.putExtras(bundle);
        mActivity.startActivity(data);
    }

    /**
     * Runs on a `PriorityExecutor` so the anti-addiction queries stay off the caller's thread.
     * Nothing happens unless the login addiction switch is on. If the platform reports 0 or the
     * caller forces it, the SDK heartbeat starts; a 1 opens the platform's own check; other values
     * do nothing.
     */
    private void enterGameOpenHeartOrNot(boolean is_ignore_has_aas) {
        LogUtils.i("enterGameOpenHeartOrNot");
        PriorityExecutor executor = new PriorityExecutor(true);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PlatformData.getInstance().getGameData().isLoginAddictionSwitch()) {
                    if (0 == mPlatform.hasAntiAddiction() || is_ignore_has_aas) {
                        OneSDKAASManager.startHeartBeat();
                    } else if (1 == mPlatform.hasAntiAddiction()) {
                        mPlatform.openAntiAddiction();
                    }
                }
            }
        });
    }

    public void login() {
        try {
            // Replays the map last stored by `setLoginTransferParams`; before any login stored
            // one, null is passed on to `login(Map)`.
            Map<String, Object> map = (Map<String, Object>) transferParams.get(1);
            login(map);

        } catch (Exception e) {
            e.printStackTrace();
            reportPlatformError("login", e);
        }
    }

    public void login(final Map<String, Object> params) {
        try {
            // The throttle runs before the event report, so dropped calls are not counted as login
            // attempts.
            if (isActionAgain(ActionType.Login)) {
                return;
            }
            BcoreData.eventReport(5, "SDK登录", 5001);
            // The parameters are stored before the platform call so that `login()` and
            // `getLoginTransferParams` can reuse them later.
            setLoginTransferParams(params);
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // `loginPrepare` runs inside `funcHandler`, so migrate mode can divert the
                    // call before the platform sees it.
                    if (!loginPrepare()) {
                        return;
                    }
                    mPlatform.login(params);
                }
            }, new PlatformClass.ImplErrornable() {
                @Override
                public void run(Exception e) {
                    LogUtils.e("调用登录接口崩溃" + Log.getStackTraceString(e));
                }
            });
        } catch (Exception e) {
            reportPlatformError("login", e);
        }
    }

    public void fastLogin(final Map<String, Object> params) {
        try {
            // This shares the Login throttle slot with `login`, so a `login` followed by
            // `fastLogin` within one second drops the second call.
            if (isActionAgain(ActionType.Login)) {
                return;
            }
            BcoreData.eventReport(5, "SDK登录", 5001);
            setLoginTransferParams(params);
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    if (!loginPrepare()) {
                        return;
                    }
                    mPlatform.fastLogin(params);
                }
            }, new PlatformClass.ImplErrornable() {
                @Override
                public void run(Exception e) {
                    LogUtils.e("调用快速登录接口崩溃" + Log.getStackTraceString(e));
                }
            });
        } catch (Exception e) {
            reportPlatformError("fastLogin", e);
        }
    }

    public boolean hasLogout(Map<String, Object> params) {
        try {
            // Only logout type 113 hides logout; a null platform is treated as type 0, and an
            // exception also leaves the result true.
            int logoutType = checkTemp(mPlatform) ? mPlatform.getLogoutType() : 0;
            if (113 == logoutType) {
                return false;
            }
        } catch (Exception e) {
            reportPlatformError("hasLogout", e);
        }
        return true;
    }

    public boolean hasGuest(Map<String, Object> params) {
        boolean isBool = false;
        try {
            isBool = checkTemp(mPlatform) ? mPlatform.isGuest() : false;
        } catch (Exception e) {
            reportPlatformError("hasGuest", e);
        }
        return isBool;
    }

    public void guestUpgrade(final Map<String, Object> params) {
        try {
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.upGradeGuest();
                }
            });
        } catch (Exception e) {
            reportPlatformError("guestUpgrade", e);
        }
    }

    public int isAutoOpenFloatWindow(Map<String, Object> params) {
        int openFloat = 1;
        try {
            // The default is 1 both for a null platform and on exceptions.
            openFloat = checkTemp(mPlatform) ? mPlatform.isAutoOpenFloatWindow() : 1;
        } catch (Exception e) {
            reportPlatformError("isAutoOpenFloatWindow", e);
        }
        return openFloat;
    }

    public boolean hasFloatWindow(Map<String, Object> params) {
        boolean hasFloat = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return false;
            }
            hasFloat = checkTemp(mPlatform) ? mPlatform.hasFloatWindow() : false;
        } catch (Exception e) {
            reportPlatformError("hasFloatWindow", e);
        }
        return hasFloat;
    }

    public void createRole(final Map<String, Object> params) {
        try {
            roleParamsCheck("createRole", params);
            // Role data is stored before the migrate check, so it is kept even when the platform
            // is not told.
            PlatformData.getInstance().updateRoleData(params);
            BcoreData.eventReport(5, "创建角色", 5061);
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onCreateRole();
                }
            });
        } catch (Exception e) {
            reportPlatformError("createRole", e);
        }
    }

    public void enterGame(final Map<String, Object> params) {
        try {
            roleParamsCheck("enterGame", params);
            PlatformData.getInstance().updateRoleData(params);
            BcoreData.eventReport(5, "进入游戏", 5062);
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                // In migrate mode the heartbeat starts without consulting the platform's own
                // anti-addiction, and the platform call is skipped.
                enterGameOpenHeartOrNot(true);
                return;
            }
            enterGameOpenHeartOrNot(false);
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onEnterGame();
                }
            });
        } catch (Exception e) {
            reportPlatformError("enterGame", e);
        }
    }

    public void exitGame(final Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                // Migrate mode answers exit at once with code 103 instead of asking the platform.
                PlatformCallback.getInstance().exitResultNew("", 103);
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onExitGame();
                }
            });
        } catch (Exception e) {
            reportPlatformError("exitGame", e);
        }
    }

    public void levelUp(Map<String, Object> params) {
        // `levelUp` has no separate path; it runs the same validation, storage and `onLevelUp`
        // forwarding as `updateRole`.
        updateRole(params);
    }

    /**
     * talrovio_customer "1" enables the built-in customer page without asking the platform.
     */
    public boolean hasCustomerService(Map<String, Object> params) {
        boolean isBool = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return false;
            }
            // The built-in page short-circuits the query, so the platform is not asked at all.
            if ("1".equals(mLoveCustomer)) {
                isBool = true;
            } else {
                isBool = checkTemp(mPlatform) ? mPlatform.hasCustomerService() : false;
            }
        } catch (Exception e) {
            reportPlatformError("hasCustomerService", e);
        }
        return isBool;
    }

    public void openCustomerService(Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            // The migrate check comes before the throttle, so calls in migrate mode do not consume
            // the Customer slot.
            if (isActionAgain(ActionType.Customer)) {
                return;
            }
            if ("1".equals(mLoveCustomer)) {
                PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                    @Override
                    public void run() {
                        String opId;
                        String opGroup;
                        String gameId;
                        opId = ConfigHandler.getInstance().getOpId(null);
                        opGroup = ConfigHandler.getInstance().getOpGroup(null);
                        gameId = ConfigHandler.getInstance().getGameId(null);
                        // This local map shadows the method parameter; nothing from the caller's
                        // map reaches the page.
                        Map<String, String> params = new HashMap<>();
                        params.put("game_id", gameId);
                        params.put("op_id", opId);
                        params.put("op_group_id", opGroup);
                        params.put("server_name", PlatformData.getInstance().getGameData().getServerName());
                        params.put("role_id", PlatformData.getInstance().getGameData().getRoleId());
                        params.put("role_name", PlatformData.getInstance().getGameData().getRoleName());
                        params.put("game_name", CommonUtils.getInstance().getAppName(mActivity));
                        params.put("token", PlatformData.getInstance().getGameData().getUserToken());
                        // The page URL is the configured domain plus a query assembled from game,
                        // operator, role and token values; an empty `mCustomerDomain` leaves only
                        // "?" and the query.
                        String url = mCustomerDomain + "?" + CommonUtils.getInstance().assembleParams(params);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putInt("theme_color", 3);
                        bundle.putInt("title_bar", 0);
                        Intent data = new Intent(mActivity, WebviewActivity.class);
                        data.putExtras(bundle);
                        mActivity.startActivity(data);
                    }
                });
            } else if (checkTemp(mPlatform)) {
                PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                    @Override
                    public void run() {
                        mPlatform.openCustomerService();
                    }
                });
            }
        } catch (Exception e) {
            reportPlatformError("openCustomerService", e);
        }
    }

    public void openUserCenter(Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            if (isActionAgain(ActionType.UserCenter)) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.openUserCenter();
                }
            });
        } catch (Exception e) {
            reportPlatformError("openUserCenter", e);
        }
    }

    public boolean hasUserCenter(Map<String, Object> params) {
        boolean isBool = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return false;
            }
            isBool = checkTemp(mPlatform) ? mPlatform.hasUserCenter() : false;
        } catch (Exception e) {
            reportPlatformError("hasUserCenter", e);
        }
        return isBool;
    }

    public void openHomePage(Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.openMainPage();
                }
            });
        } catch (Exception e) {
            reportPlatformError("openHomePage", e);
        }
    }

    public void openLoginPage(Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.openLoginPage();
                }
            });
        } catch (Exception e) {
            reportPlatformError("openLoginPage", e);
        }
    }

    public void getProductsInfo(final Map<String, String> params) {
        try {
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.getProductsInfo(params);
                }
            });
        } catch (Exception e) {
            reportPlatformError("getProductsInfo", e);
        }
    }

    public boolean hasForum(Map<String, Object> params) {
        boolean isBool = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return false;
            }
            isBool = checkTemp(mPlatform) ? mPlatform.hasForum() : false;
        } catch (Exception e) {
            reportPlatformError("hasForum", e);
        }
        return isBool;
    }

    public void openForum(final Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            if (isActionAgain(ActionType.Forum)) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.openForum();
                }
            });
        } catch (Exception e) {
            reportPlatformError("openForum", e);
        }
    }

    public void openFloatWindow(final Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            if (mIsForbidFloatWin) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    if (params == null) {
                        // Without caller parameters, position 1 is sent; `mFloatWinDefPos` is not
                        // consulted here.
                        Map<String, Object> map = new HashMap<>();
                        map.put("position", 1);
                        mPlatform.openFloatWindow(map);
                    } else {
                        mPlatform.openFloatWindow(params);
                    }


                }
            });
        } catch (Exception e) {
            reportPlatformError("openFloatWindow", e);
        }

    }

    public void closeFloatWindow(final Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.closeFloatWindow();
                }
            });
        } catch (Exception e) {
            reportPlatformError("closeFloatWindow", e);
        }
    }

    public boolean forbidFloatWindow(final Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                // Migrate mode reports success without setting `mIsForbidFloatWin`.
                return true;
            }
            // The flag is set before forwarding, so later `openFloatWindow` calls stay blocked
            // even if the platform call fails.
            mIsForbidFloatWin = true;
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.forbidFloatWindow();
                    // The platform is told to forbid the window and then to close it, so an
                    // already open window goes away.
                    mPlatform.closeFloatWindow();
                }
            });
        } catch (Exception e) {
            reportPlatformError("forbidFloatWindow", e);
            return false;
        }
        return true;
    }

    public boolean hasRemoveUser(Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return false;
            }
            if (checkTemp(mPlatform)) {
                return mPlatform.hasRemoveUser();
            }
        } catch (Exception e) {
            reportPlatformError("hasRemoveUser", e);
        }
        return false;
    }

    public void removeUser(Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.removeUser();
                }
            });
        } catch (Exception e) {
            reportPlatformError("removeUser", e);
        }
    }

    public boolean hasFastLogin(Map<String, Object> params) {
        try {
            if (checkTemp(mPlatform)) {
                boolean b = mPlatform.hasFastLogin();
                LogUtils.i("hasFastLogin:" + b);
                return b;
            }
        } catch (Exception e) {
            reportPlatformError("hasFastLogin", e);
        }
        return false;
    }

    /**
     * Pay validation failures go back as JSON with "code" and "msg" through `moduleCallback`, so
     * they wait until the activity is resumed.
     */
    private void modulePayCallback(int ret, String result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", ret);
        jsonObject.put("msg", result);
        getInstance().moduleCallback("pay", jsonObject.toJSONString());
    }

    private void reportPlatformError(String funName, Exception e) {
        // Every forwarded failure is reported as event 2053 with the method name and the full
        // stack trace.
        BcoreData.eventReport(2, funName, 2053, Log.getStackTraceString(e));
    }

    public void pay(final Map<String, Object> params) {
        try {
            // The event is reported before the throttle, so even dropped repeat payments are
            // counted.
            BcoreData.eventReport(7, "发起支付", 7001);
            if (isActionAgain(ActionType.Pay)) {
                return;
            }
            if (!getPayInfo(params)) {
                return;
            }

            // Role data carried in the pay map is stored before the real-name and anti-addiction
            // checks read the game data.
            PlatformData.getInstance().updateRoleData(params);

            GameParams gp = PlatformData.getInstance().getGameData();
            if (gp.isPayRealNameSwitch()) {
                // The SDK real-name check is skipped only when the platform reports real-name type
                // 2 outside migrate mode. When `payRealname` returns true the purchase is blocked
                // with code -1 and a localized message.
                if (2 != mPlatform.getRealNameType()
                        || PlatformData.getInstance().getGameData().needMigrate()) {
                    if (OneSDKAASManager.getInstance().payRealname(gp, mPlatform)) {
                        PlatformCallback.getInstance().payResultContrast(mActivity.getResources().getString(R.string.pay_failed_not_real_name), -1);
                        return;
                    }
                }
                // The addiction check sits inside the real-name switch, so with that switch off
                // neither gate runs.
                if (gp.isPayAddictionSwitch()) {
                    if (0 == mPlatform.hasAntiAddiction() || PlatformData.getInstance().getGameData().needMigrate()) {
                        // A true result from `payAAS` stops the purchase here.
                        if (OneSDKAASManager.getInstance().payAAS(gp, params)) {
                            return;
                        }
                    } else if (1 == mPlatform.hasAntiAddiction()) {
                        // When the platform handles anti-addiction itself, its check is opened and
                        // the purchase still continues below.
                        mPlatform.openAntiAddiction();
                    }
                }
            }

            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.purchase(params);
                }
            }, new PlatformClass.ImplErrornable() {
                @Override
                public void run(Exception e) {
                    LogUtils.e("调用支付接口崩溃" + Log.getStackTraceString(e));
                }
            });
        } catch (Exception e) {
            reportPlatformError("pay", e);
        }
    }

    public void exit(final Map<String, Object> params) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                // Migrate mode answers with code 105 without contacting the platform.
                PlatformCallback.getInstance().exitResultNew("", 105);
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.exit();
                }
            });
        } catch (Exception e) {
            reportPlatformError("exit", e);
        }
    }

    public void logout(final Map<String, Object> params) {
        try {
            // The throttle is applied before migrate handling, so migrate-mode logouts are
            // throttled too.
            if (isActionAgain(ActionType.Logout)) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    if (PlatformData.getInstance().getGameData().needMigrate()) {
                        String content = PlatformData.getInstance().getGameData().getMigrate_content();
                        if (TextUtils.isEmpty(content)) {
                            // The configured migrate text is preferred, and the generic
                            // confirm-logout string is the fallback.
                            content = mActivity.getResources().getString(R.string.sure_logout);
                        }
                        new CommonInfoDialog(). show(mActivity.getFragmentManager(),
                                mActivity.getResources().getString(R.string.logout),
                                content,
                                mActivity.getResources().getString(R.string.cancel),
                                mActivity.getResources().getString(R.string.confirm),
                                new CommonInfoDialog.onClickListener() {
                                    @Override
                                    public void onButtonClick(String mName) {
                                        // The button is identified by comparing its label with the
                                        // localized confirm string; any other button does nothing.
                                        if (mName.equals(mActivity.getResources().getString(R.string.confirm))) {
                                            SharedPreferences sp = getInstance().getActivity().getSharedPreferences("loveUserInfo", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.remove("user_name");
                                            editor.remove("token");
                                            // `commit` is synchronous and returns whether the
                                            // removal was written; that outcome chooses code 200
                                            // or -1.
                                            boolean result = editor.commit();
                                            if (result) {
                                                PlatformCallback.getInstance().logoutResult("", 200, 110);
                                            } else {
                                                PlatformCallback.getInstance().logoutResult("", -1, 110);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onContentClick(String mName) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        // The clicked content text is used directly as a URI for a
                                        // browser chooser.
                                        Uri content_url = Uri.parse(mName);
                                        intent.setData(content_url);
                                        mActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                    }
                                });

                        return;
                    }

                    // A failure to read the logout type is ignored, and the type stays 0.
                    int logoutType = 0;
                    try {
                        logoutType = mPlatform.getLogoutType();
                    } catch (Exception e) {
                    }

                    // Outside the region checked by `isInLand`, and for logout type 115, the
                    // platform logs out without a confirmation dialog.
                    if (!ConfigHandler.getInstance().isInLand()) {
                        mPlatform.logout();
                        return;
                    }

                    if (logoutType == 115) {
                        mPlatform.logout();
                        return;
                    }

                    // Otherwise the user must confirm; cancelling reports -4 with 109 and leaves
                    // the platform untouched.
                    ButtonDialog.show(getInstance().getActivity(), mActivity.getResources().getString(R.string.logout), mActivity.getResources().getString(R.string.sure_logout), new ButtonDialog.onDefineListener() {
                        @Override
                        public void onClick() {
                            mPlatform.logout();
                        }
                    }, new ButtonDialog.onCancelListener() {
                        @Override
                        public void onClick() {
                            PlatformCallback.getInstance().logoutResult("", -4, 109);
                        }
                    });

                }
            });
        } catch (Exception e) {
            reportPlatformError("logout", e);
        }
    }

    public int hasProtocol(Map<String, Object> params) {
        int protocol = 0;
        try {
            // Null platform and exceptions both give 0, and the value is logged in either case.
            protocol = checkTemp(mPlatform) ? mPlatform.hasProtocol() : 0;
            LogUtils.i("hasProtocol:" + protocol);
        } catch (Exception e) {
            reportPlatformError("hasProtocol", e);
            protocol = 0;
            LogUtils.i("hasProtocol:" + protocol);

        }
        return protocol;
    }

    public void openProtocol(Activity activity, PlatformListener.protocolCallBack callBack) {
        LogUtils.i("openProtocol");
        if (checkTemp(mPlatform)) {
            // The call goes straight to the platform without `funcHandler` or a migrate check.
            mPlatform.openProtocol(activity, callBack);
        }

    }

    @Override
    public void setLanguage(Map<String, String> params) {
        // Only `language_key` is passed on; a null `params` sends an empty map.
        Map map = new HashMap();
        if (params != null) {
            String languageKey = params.get("language_key");
            map.put("language_key", languageKey);
        }
        try {
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.setLanguage(map);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("setLanguage", e);
        }

    }

    public boolean isOpenCheckTool() {
        boolean isBool;
        if (1 == mCheckToolState) {
            isBool = true;
        } else {
            isBool = false;
        }
        return isBool;
    }

    public String queryLastRealNameState(Map<String, String> params) {
        String state;
        try {
            // A null implementation throws here and is turned into an empty string plus an error
            // report.
            state = mPlatform.queryLastRealNameState();
        } catch (Exception e) {
            state = "";
            reportPlatformError("queryLastRealNameState", e);
        }
        return state;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        try {
            // Each lifecycle forward below returns early in migrate mode, matching the skipped
            // `attachBaseContext`.
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onRequestPermissionsResult", e);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtils.i("onActivityResult");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onActivityResult(requestCode, resultCode, data);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onActivityResult", e);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        LogUtils.i("onNewIntent");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onNewIntent(intent);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onNewIntent", e);
        }
    }

    @Override
    public void resetActivity(final Activity activity) {
        super.resetActivity(activity);
        // Unlike the other lifecycle forwards, this runs even in migrate mode and has no catch, so
        // the platform always receives the new activity.
        PlatformClass.funcHandler(mPlatform, null, new Runnable() {
            @Override
            public void run() {
                mPlatform.resetActivity(activity);
            }
        }, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        LogUtils.i("onSaveInstanceState");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onSaveInstanceState(outState);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onSaveInstanceState", e);
        }
    }

    /**
     * Starts true so that callbacks sent before the first pause are not held. `onResume` and
     * `onPause` write it, and the `moduleCallback` loop reads it on the handler thread.
     */
    private boolean mIsResumed = true;

    @Override
    public void onResume() {
        // Updated before the migrate check so that callback holding works in migrate mode as well.
        mIsResumed = true;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onResume();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onResume", e);
        }
    }

    @Override
    public void onRestart() {
        LogUtils.i("onRestart");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onRestart();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onRestart", e);
        }
    }

    @Override
    public void onStart() {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onStart();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onStart", e);
        }
    }

    @Override
    public void onStop() {
        LogUtils.i("onStop");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onStop();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onStop", e);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onCreate(savedInstanceState);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onCreate", e);
        }
    }

    @Override
    public void onPause() {
        // Cleared before the migrate check; while false, `moduleCallback` keeps results queued on
        // the handler thread.
        mIsResumed = false;
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onPause();
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onPause", e);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.i("onDestroy");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // The platform's `onDestroy` failure is only printed, so finishing the
                    // activity and exiting still happen.
                    try {
                        mPlatform.onDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Activity activity = getInstance().getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    // The process is ended outright after the activity is finished; in migrate
                    // mode the early return skips both.
                    System.exit(0);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onDestroy", e);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        LogUtils.i("onConfigurationChanged");
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onConfigurationChanged(newConfig);
                }
            }, false);
        } catch (Exception e) {
            reportPlatformError("onConfigurationChanged", e);
        }
    }

    public void otherFunction(final Map<String, Object> params) {
        try {
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    // Reads the name and parameters inside the runnable; an empty name makes the
                    // call a no-op.
                    String funcName = StringUtil.toString(params.get("other_func_name"));
                    if (TextUtils.isEmpty(funcName)) {
                        return;
                    }
                    String funcParams = StringUtil.toString(params.get("other_func_params"));
                    mPlatform.otherFunction(funcName, funcParams);
                }
            });
        } catch (Exception e) {
            String methodName;
            // Failures are reported under the requested function name when one is given, so the
            // error report identifies which extension call failed.
            if (params != null && params.containsKey("other_func_name")) {
                methodName = String.valueOf(params.get("other_func_name"));
            } else {
                methodName = "otherFunction";
            }
            reportPlatformError(methodName, e);
        }
    }

    public String syncOtherFunction(final Map<String, Object> params) {
        String result;
        try {
            // Runs on the caller's thread with no `funcHandler`. An empty name returns "", and any
            // exception, including a null platform or null map, also returns "".
            String funcName = StringUtil.toString(params.get("other_func_name"));
            if (TextUtils.isEmpty(funcName)) {
                return "";
            }
            String funcParams = StringUtil.toString(params.get("other_func_params"));
            result = mPlatform.syncOtherFunction(funcName, funcParams);
        } catch (Exception e) {
            result = "";
            String methodName;
            if (params != null && params.containsKey("other_func_name")) {
                methodName = String.valueOf(params.get("other_func_name"));
            } else {
                methodName = "syncOtherFunction";
            }
            reportPlatformError(methodName, e);
        }
        return result;
    }

    public void updateRole(final Map<String, Object> params) {
        try {
            roleParamsCheck("updateRole", params);

            PlatformData.getInstance().updateRoleData(params);

            // The validation and role storage above still happen in migrate mode; only the
            // platform notification is skipped.
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.onLevelUp();
                }
            });
        } catch (Exception e) {
            reportPlatformError("updateRole", e);
        }
    }

    @Override
    public void dispatchTouchEvent(final MotionEvent ev) {
        try {
            if (PlatformData.getInstance().getGameData().needMigrate()) {
                return;
            }
            PlatformClass.funcHandler(mPlatform, null, new Runnable() {
                @Override
                public void run() {
                    mPlatform.dispatchTouchEvent(ev);
                }
            }, false);

        } catch (Exception e) {
            reportPlatformError("dispatchTouchEvent", e);
        }
    }

    public void queryRealNameState(PlatformListener.QueryCertifyListener certifyListener) {
        LogUtils.i("queryRealNameState");
        // No migrate check and no catch here; the listener is handed straight to the platform.
        PlatformClass.funcHandler(mPlatform, null, new Runnable() {
            @Override
            public void run() {
                mPlatform.queryRealNameState(certifyListener);
            }
        });
    }

    public void setRealNameState(final String userName, final String identification, PlatformListener.ICertifyResultListener certifyListener) {
        PlatformClass.funcHandler(mPlatform, null, new Runnable() {
            @Override
            public void run() {
                mPlatform.setRealNameState(userName, identification, certifyListener);
            }
        });
    }

    public String getPlatformSdkId(Map<String, Object> param) {
        return mSdkid;
    }

    public String getLoginTransferParams() {
        try {
            // Only key 1 is ever used; a missing entry serialises an empty map, and a failure
            // returns "".
            Map<String, Object> param = (Map<String, Object>) transferParams.get(1);
            if (param == null) {
                param = new HashMap<>();
            }
            return JsonUtils.toJSONString(param);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setLoginTransferParams(Map<String, Object> param) {
        // Null or empty maps are ignored, so the previously stored login parameters survive.
        if (param == null) {
            return;
        }
        if (param.isEmpty()) {
            return;
        }
        transferParams.put(1, param);
    }

    /**
     * Holds the last non-empty login parameter map under key 1 for replay by `login()`.
     */
    private Map<Integer, Object> transferParams = new HashMap<>();
    public int getRealNameType() {
        LogUtils.i("getRealNameType");
        // The call goes directly to the platform without a null guard or catch.
        return mPlatform.getRealNameType();
    }
}
