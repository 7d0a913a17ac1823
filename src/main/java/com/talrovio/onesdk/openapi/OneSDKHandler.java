/*
 * Routes the host app's lifecycle and API calls into the SDK's module layer and drives SDK
 * startup. init checks the activity, listener and configured server URLs, may load a self-check
 * tool by reflection, then opens a timed splash. The splash's finish listener shows the privacy
 * protocol unless it was already accepted, then runs platform init and finally module init.
 * Alongside this, init fetches the remote config over HTTP and stores the URLs, pp fields and
 * expiry it returns. Lifecycle methods forward to ModuleManager and report to the self-check tool
 * through check. Module results return through mModuleListener to the listener given to init, and
 * the singleton keeps the splash manager and pp state shared by all callers.
 */
package com.talrovio.onesdk.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.BaseParamsBuilder;
import com.talrovio.onesdk.http.HttpBackListener;
import com.talrovio.onesdk.http.OSHttpManager;
import com.talrovio.onesdk.http.request.ReqConfigParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSConfigBean;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformConst;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.utils.CommonUtils;
import com.talrovio.onesdk.utils.LanguageUtil;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.view.dialog.AccountTransDialog;
import com.talrovio.onesdk.view.splash.SplashManager;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class OneSDKHandler {
    /**
     * 对外回调监听
     */
    private OnOneSDKListener mOneSDKListener;
    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile OneSDKHandler mInstance;
    /**
     * 自检工具
     */
    private Object mSelfCheckTool;
    /**
     * 开屏管理
     */
    private SplashManager splashManager;
    /**
     * 开屏结束的监听
     */
    private SplashManager.OnSplashFinishListener onSplashFinishListener;
    /**
     * Locally stored pp version; initParam replaces the initial 1 with the saved "pp_v" value,
     * which is 0 when nothing was saved.
     */
    private int mCurPPVer = 1;
    /**
     * pp version reported by the server; it keeps the default 1 until a config response with code
     * 200 arrives.
     */
    private int mPpVersion = 1;
    /**
     * Orientation taken from the activity's configuration once, during init; it is not refreshed
     * by onConfigurationChanged.
     */
    private int mScreenOri;
    private String mPpIntro;
    private String mPpUpgradeH5;
    /**
     * Single bridge for module callbacks, registered in initParam and passed again to
     * ModuleManager.init. A callback that arrives before init has set mOneSDKListener is only
     * logged and then dropped.
     */
    private OnModuleListener mModuleListener = new OnModuleListener() {
        /**
         * OpenSDK的模块管理 的跨模块通信
         * @param moduleName 模块名
         * @param funcName 方法名
         * @param result 回调信息
         */
        @Override
        public void onModule(String moduleName, String funcName, String result) {
            if (mOneSDKListener != null) {
                LogUtils.d("callback SDKListener moduleName: " + moduleName + ", funcName：" + funcName + "\n result: " + result);
                mOneSDKListener.onOneSDK(moduleName, funcName, result);
            } else {
                LogUtils.e("SDKListener is null, callback invalid");
            }
        }
    };

    private OneSDKHandler() {
    }

    /**
     * Lazy singleton that locks only on first creation; the second null check stops two racing
     * threads from each building an instance.
     */
    public static OneSDKHandler getInstance() {
        if (mInstance == null) {
            synchronized (OneSDKHandler.class) {
                if (mInstance == null) {
                    mInstance = new OneSDKHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns false on the first failed requirement, in this order: activity, listener,
     * server_url. The activity is passed to resetActivity before the listener is checked, so
     * ModuleManager and the locale are updated even if init then fails. setURL may throw on a
     * malformed server_url, and init catches that.
     */
    private boolean initParam(final Activity activity, final OnOneSDKListener listener) {

        if (activity == null) {
            LogUtils.e("activity is null, please check!");
            return false;
        }
        //set activity to newest
        OneSDKHandler.this.resetActivity(activity);

        if (listener == null) {
            LogUtils.e("OneSDKListener is null, please check!");
            return false;
        }
        mOneSDKListener = listener;
        // Registers the bridge before any module runs, so module callbacks reach the host
        // listener.
        ModuleManager.getInstance().setModuleListener(mModuleListener);
        //get user agent
        DeviceUtil.getUA(activity);

        if (!setURL()) {
            LogUtils.e("server_url is null, please check!");
            return false;
        }
        mScreenOri = activity.getResources().getConfiguration().orientation;
        // Reads "pp_v" from the "ONESDK_EXPIRED" preferences; the default 0 later makes
        // getHttpConfig send need_pp=true.
        mCurPPVer = SPUtils.getInstance("ONESDK_EXPIRED").getInt("pp_v", 0);

        return true;
    }

    /**
     * Does nothing unless the self-check tool was loaded. It writes moduleName and funcName into
     * the given map, which call then passes on to the module. A null map is replaced by a new one,
     * so the lifecycle methods can pass null.
     */
    private void check(String moduleName, String funcName, Map<String, Object> params) {
        if (mSelfCheckTool != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("moduleName", moduleName);
            params.put("funcName", funcName);
            OsClassUtils.invoke(mSelfCheckTool, "check_sdk", "check", params);
        }
    }

    /**
     * 初始化自检工具
     */
    private void initSelfCheckTool(Activity activity) {
        try {
            // Loaded by name; if the class is absent, the exception is caught and mSelfCheckTool
            // stays null, which turns check into a no-op.
            Class<?> clz_self_check = Class.forName("com.talrovio.onesdk.mubao.utils.selfcheck.SelfCheckTool");
            Method getInstance = clz_self_check.getMethod("getInstance");
            Map<String, Object> params = new HashMap<>();
            params.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
            params.put("activity", activity);
            // getInstance is static, so the invocation target is ignored; the tool then receives
            // the config id and the activity through its "init" call.
            mSelfCheckTool = getInstance.invoke(clz_self_check);
            OsClassUtils.invoke(mSelfCheckTool, "check_sdk", "init", params);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the page address to AccountTransDialog in its arguments Bundle under the key "url".
     */
    private void openH5View(String webUrl, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("url", webUrl);
        AccountTransDialog dialog = new AccountTransDialog();
        dialog.setArguments(bundle);
        dialog.show(activity, dialog, "accountTransDialog");
    }

    /**
     * The first call builds the splash manager, attaching the finish listener only when needTiming
     * is true. Later calls do not rebuild it. If it has no splash view, the finish listener runs
     * at once; otherwise the listener is attached so it runs when the splash ends.
     */
    private void openSplash(final Activity activity, boolean needTiming) {
        if (splashManager == null) {
            splashManager = new SplashManager.Builder()
                    .withActivity(activity)
                    .setNeedTiming(needTiming)
                    .setSplashFinishListener(needTiming ? onSplashFinishListener : null);
        } else {
            if (splashManager.isNullSplashView()) {
                onSplashFinishListener.finish();
            } else {
                splashManager.setOnSplashListener(onSplashFinishListener);
            }
        }
    }

    /**
     * server_url holds a JSON array of strings, parsed into the base URL list for HTTP requests.
     * An empty or missing value returns false, and unparsable JSON throws to init.
     */
    private boolean setURL() {
        String configInfo = ConfigHandler.getInstance().getConfigInfo("server_url", "");
        if (!TextUtils.isEmpty(configInfo)) {
            BaseParamsBuilder.setURL(JsonUtils.parseObject(configInfo, String[].class));
            return true;
        }
        return false;
    }


    /**
     * Forwards app creation to the modules first, then sends the current language to the
     * config_sdk module under "language_key".
     */
    public void appOnCreate(Context context) {
        ModuleManager.getInstance().appOnCreate(context);
        Map<String, String> param = new HashMap<>();
        param.put("language_key", LanguageUtil.getInstance().getLanguage());
        OneSDK.call("config_sdk", "setLanguage", param);
    }

    public void init(final Activity activity, final Map<String, Object> params, final OnOneSDKListener listener) {
        LogUtils.i("OneSDK START INIT");
        BcoreData.eventReport(3, "SDK初始化开始", 3001, "1");

        try {
            // Both a false result and an exception report the same failure with code -1 and stop
            // init before the splash or the config request.
            if (!initParam(activity, listener)) {
                PlatformCallback.getInstance().initResult("初始化失败，activity/OneSDKListener/server_url 错误, 请下载更新配置文件或检查接入", -1);
                return;
            }
        } catch (Exception e) {
            // A server_url that does not parse fails init the same way.
            e.printStackTrace();
            PlatformCallback.getInstance().initResult("初始化失败，activity/OneSDKListener/server_url 错误, 请下载更新配置文件或检查接入", -1);
            return;
        }

        boolean isOpenCheckTool = PlatformModule.getInstance().isOpenCheckTool();
        if (isOpenCheckTool) {
            LogUtils.d("初始化自检工具");
            this.initSelfCheckTool(activity);
        }

        // Defined before openSplash runs, because openSplash may call finish() right away when
        // there is no splash view. hasProtocol returning 2 skips the protocol dialog; any other
        // value shows it first. In both paths, module init waits for platform init's callback.
        onSplashFinishListener = new SplashManager.OnSplashFinishListener() {
            @Override
            public void finish() {
                BcoreData.eventReport(3, "打开隐私弹窗", 3004);
                int protocol = PlatformModule.getInstance().hasProtocol(null);
                if (2 != protocol) {
                    PlatformModule.getInstance().openProtocol(activity, new PlatformListener.protocolCallBack() {
                        @Override
                        public void finish() {
                            PlatformModule.getInstance().init(activity, new PlatformListener.initCallBack() {
                                @Override
                                public void finish() {
                                    ModuleManager.getInstance().init(activity, false, mModuleListener);
                                }
                            });
                        }
                    });
                } else {
                    PlatformModule.getInstance().init(activity, new PlatformListener.initCallBack() {
                        @Override
                        public void finish() {
                            ModuleManager.getInstance().init(activity, false, mModuleListener);
                        }
                    });
                }

                // Destroys and clears the manager, so a later openSplash builds a new one instead
                // of reusing it.
                if (splashManager != null) {
                    splashManager.destroy();
                    splashManager = null;
                }
            }
        };

        //开屏，结束后进入隐私协议与初始化流程
        this.openSplash(activity, true);

        //get http config
        this.getHttpConfig(activity);
    }

    /**
     * 开屏
     *
     * @param activity
     */
    public void openSplash(final Activity activity) {
        // Untimed splash; if this call builds the manager, no finish listener is attached.
        this.openSplash(activity, false);
    }

    public void onNewIntent(Intent intent) {
        ModuleManager.getInstance().onNewIntent(intent);
        // Each forwarding lifecycle method calls the modules first and then reports to the
        // self-check tool.
        check("platform_sdk", "onNewIntent", null);
    }

    public void onStart() {
        ModuleManager.getInstance().onStart();
        check("platform_sdk", "onStart", null);
    }

    public void onResume() {
        if (splashManager != null) {
            // Only splash type 2 receives resume and pause events; other types are left alone.
            if (splashManager.getSplashType() == 2) {
                splashManager.onResume();
            }
        }

        ModuleManager.getInstance().onResume();
        check("platform_sdk", "onResume", null);
    }

    public void onPause() {
        if (splashManager != null) {
            if (splashManager.getSplashType() == 2) {
                splashManager.onPause();
            }
        }
        ModuleManager.getInstance().onPause();
        check("platform_sdk", "onPause", null);
    }

    public void onStop() {
        ModuleManager.getInstance().onStop();
        check("platform_sdk", "onStop", null);
    }

    public void onDestroy() {
        // Unlike the other lifecycle methods, the self-check report comes before the modules are
        // destroyed.
        check("platform_sdk", "onDestroy", null);
        ModuleManager.getInstance().onDestroy();
    }

    public void onRestart() {
        ModuleManager.getInstance().onRestart();
        check("platform_sdk", "onRestart", null);
    }

    public void onCreate(Bundle savedInstanceState) {
        ModuleManager.getInstance().onCreate(savedInstanceState);
        check("platform_sdk", "onCreate", null);
    }

    public void resetActivity(Activity activity) {
        ModuleManager.getInstance().resetActivity(activity);
        // Passing null reapplies the current language to the new activity's locale.
        LanguageUtil.getInstance().changeLocalLanguage(activity, null);
    }

    public void attachBaseContext(Application application, Context context) {
        // os.Ext is set up with the application before any module sees attachBaseContext.
        os.Ext.init(application, context);
        ModuleManager.getInstance().attachBaseContext(application, context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        check("platform_sdk", "onActivityResult", null);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        ModuleManager.getInstance().onSaveInstanceState(savedInstanceState);
        check("platform_sdk", "onSaveInstanceState", null);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ModuleManager.getInstance().onConfigurationChanged(newConfig);
        check("platform_sdk", "onConfigurationChanged", null);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        check("platform_sdk", "onRequestPermissionsResult", null);
    }


    public void dispatchTouchEvent(MotionEvent ev) {
        ModuleManager.getInstance().dispatchTouchEvent(ev);
        check("platform_sdk", "dispatchTouchEvent", null);
    }

    /**
     * No-op when no splash is active, for example after the timed splash has finished and been
     * destroyed.
     */
    public void closeSplash(int invokerType) {
        if (splashManager != null) {
            splashManager.closeSplash(invokerType);
        }
    }


    /**
     * 禁用模块
     *
     * @param moduleName 模块名
     */
    public void forbidModule(String moduleName) {
        ModuleManager.getInstance().setModuleForbid(moduleName);
    }

    /**
     * Returns null without calling any module when either name is null or empty. The params are
     * copied into a new HashMap, so the caller's map, which may be read-only, is never changed by
     * check or by the module.
     */
    public Object call(String moduleName, String funcName, Map<String, ? extends Object> params) {
        if (TextUtils.isEmpty(moduleName)) {
            LogUtils.w("invoke moduleName is empty, please check!");
            return null;
        }
        if (TextUtils.isEmpty(funcName)) {
            LogUtils.w(moduleName + "invoke funcName is empty, please check!");
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, ? extends Object> entry : params.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }

        check(moduleName, funcName, map);
        return ModuleManager.getInstance().call(moduleName, funcName, map);
    }

    public int getScreenOri() {
        return mScreenOri;
    }

    /**
     * Removes every backslash, since the regex "\\\\" matches one backslash: a\"b becomes a"b. The
     * stripped text replaces the field, and null or empty text returns "".
     */
    public String getPpIntro() {
        try {
            if (!TextUtils.isEmpty(mPpIntro)) {
                mPpIntro = mPpIntro.replaceAll("\\\\", "");
                return mPpIntro;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getPpVersion() {
        return mPpVersion;
    }

    /**
     * Returns the locally saved version, not the server's; compare it with getPpVersion to detect
     * a newer pp.
     */
    public int getmCurPPVer() {
        return mCurPPVer;
    }

    public String getmPpUpgradeH5() {
        return mPpUpgradeH5;
    }

    private void getHttpConfig(Activity activity) {
        BcoreData.eventReport(2, "SDK发起请求配置", 2001);
        ReqConfigParams reqParams = new ReqConfigParams();
        // Sends the saved version: 0 gives pp_v="0" and need_pp="true", while 3 gives pp_v="3" and
        // need_pp="false".
        reqParams.pp_v = String.valueOf(mCurPPVer);
        if (mCurPPVer > 0) {
            reqParams.need_pp = "false";
        } else {
            reqParams.need_pp = "true";
        }
        reqParams.setDevice(activity);
        // Called last, after the version and device fields are set on the request.
        reqParams.setSign();
        OSHttpManager.getInstance().sendGet(reqParams, new HttpBackListener<RespDTO<OSConfigBean>>() {
            @Override
            public void onResult(RespDTO<OSConfigBean> respDTO) {
                // Only code 200 is processed; any other code just reports event 2005 and leaves
                // every stored field unchanged.
                if (respDTO.code == 200) {
                    BcoreData.eventReport(2, "SDK客户端请求成功", 2004);
                    OSConfigBean dataBean = respDTO.data;
                    String license_url = dataBean.getLicense_url();
                    // Each URL or content field is stored only when non-empty, so an empty value
                    // keeps what PlatformData already holds.
                    if (!TextUtils.isEmpty(license_url)) {
                        PlatformData.getInstance().getGameData().setLicense_url(license_url);
                    }
                    String policy_url = dataBean.getPolicy_url();
                    if (!TextUtils.isEmpty(policy_url)) {
                        PlatformData.getInstance().getGameData().setPolicy_url(policy_url);
                    }
                    String children_policy_url = dataBean.getChildren_policy_url();
                    if (!TextUtils.isEmpty(children_policy_url)) {
                        PlatformData.getInstance().getGameData().setChild_url(children_policy_url);
                    }
                    String url = dataBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        PlatformData.getInstance().getGameData().setUrl(url);
                        // AAS setup runs only when the game url is present. A failed setup is only
                        // logged, and initSuccessResult is still reported.
                        boolean init = OneSDKAASManager.getInstance().init(activity, PlatformConst.AAS_APPID, PlatformConst.AAS_APPSECRET, PlatformModule.getInstance().getPlatformSdkId(null), PlatformConst.AAS_DOMAIN);
                        if (!init) {
                            LogUtils.i("aas init failed");
                        }
                        PlatformCallback.getInstance().initSuccessResult();
                    }
                    String migrate_content = dataBean.getMigrate_content();
                    if (!TextUtils.isEmpty(migrate_content)) {
                        PlatformData.getInstance().getGameData().setMigrate_content(migrate_content);
                    }
                    String url_content = dataBean.getUrl_content();
                    if (!TextUtils.isEmpty(url_content)) {
                        PlatformData.getInstance().getGameData().setUrl_content(url_content);
                    }
                    String migrate_config_id = dataBean.getMigrate_config_id();
                    if (!TextUtils.isEmpty(migrate_config_id)) {
                        PlatformData.getInstance().getGameData().setMigrate_config_id(migrate_config_id);
                    }

                    // Unlike the fields above, these two are overwritten even when the server
                    // sends empty or default values.
                    mPpIntro = dataBean.getPp_intro();
                    mPpVersion = dataBean.getPp_v();
                    String pp_upgrade_h5 = dataBean.getPp_upgrade_h5();
                    if (!TextUtils.isEmpty(pp_upgrade_h5)) {
                        mPpUpgradeH5 = pp_upgrade_h5;
                    }

                    // The expiry value goes to ConfigHandler as received, with no check.
                    int expired = dataBean.getExpired();
                    ConfigHandler.getInstance().setExpired(expired);

                    String upgrade = dataBean.getUpgrade();
                    if (!TextUtils.isEmpty(upgrade)) {
                        // A non-empty upgrade payload is cached for the splash, together with the
                        // activity.
                        ConfigHandler.getInstance().setCacheSplashInfo(upgrade, activity);
                    }
                } else {
                    BcoreData.eventReport(2, "SDK客户端请求失败", 2005);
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

}
