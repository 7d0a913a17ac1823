/*
 * Holds the SDK's single shared state and turns plugin events into LYInitListener calls. The
 * expected order is onAppAttachBaseContext from LYApplication, then init from the game's activity;
 * after that, plugins report through onResult, onLoginResult, onSwitchAccount, onExit and
 * onLogout. Logins go through verify: a worker thread posts to the LY server, then the main looper
 * stores the UToken and calls the listener, so tokenData and login callbacks are handled there.
 * Settings are read once from assets and reused by every getter, and the activity lifecycle
 * reaches plugins through the registered ActivityCallbackAdapter list.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ly.sdk.analytics.UDManager;
import com.ly.sdk.analytics.UDevice;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.plugin.LYNotice;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYQrCode;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.UToken;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The LY layer's core: the app, the current activity, the LY settings (assets
 * ly_developer_config.properties) and the verified login. It creates the plugins the settings
 * name, fans the activity lifecycle out to the plugins' callbacks, and turns the plugins' results
 * into LYInitListener calls; a channel login becomes a UToken through the LY server's verify.
 */
public class LYSDK {
    public static final String PLUGIN_USER = "LY_PLUGIN_USER";
    public static final String PLUGIN_PAY = "LY_PLUGIN_PAY";
    public static final String PLUGIN_QRCODE = "LY_PLUGIN_QRCODE";
    public static final String PLUGIN_NOTICE = "LY_PLUGIN_NOTICE";
    /**
     * Sent as sdkVersionCode with every verify request, and returned by getSDKVersionCode.
     */
    private static final String SDK_VERSION_CODE = "202506031055";

    /**
     * Created by the first getInstance call and kept from then on.
     */
    private static LYSDK instance;

    private Application application;
    /**
     * The current activity, replaced by each setContext. newPlugin hands it to (Activity)
     * constructors, and reportDevice collects device info with it.
     */
    private Activity context;
    /**
     * Null until onAppAttachBaseContext or the first getSDKParams reads the assets.
     */
    private SDKParams developInfo;
    /**
     * Written by verify on the main looper, which stores null after a refused or failed verify,
     * and cleared by onLogout.
     */
    private UToken tokenData;
    private boolean inited;
    /**
     * Null until init. While it is null, onResult, onExit and onLogout drop their events, and
     * verify stores the token without telling anyone.
     */
    private LYInitListener listener;
    /**
     * Copy-on-write, so registering a callback during a fan-out does not break the loop; that loop
     * keeps iterating its old snapshot.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper whatever thread creates the instance, so verify's results always
     * run there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LYSDK() {
    }

    /**
     * synchronized so that two threads calling first cannot create two instances.
     */
    public static synchronized LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    /**
     * From LYApplication.attachBaseContext: keeps the app and reads the LY settings.
     */
    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        // Because the settings are read here, getSDKParams' lazy read runs only if this step never
        // happened.
        developInfo = readConfig(base);
    }

    /**
     * Creates the plugins (the user plugin starts the channel's init, whose result comes to the
     * listener), opens the analytics events and reports the device to the LY server.
     */
    public void init(Activity activity, LYInitListener initListener) {
        // The activity is stored first, so anything the plugins create during init already sees it
        // as context.
        setContext(activity);
        // The listener is set before the plugins start, so a result they report at once during
        // init is not dropped by onResult.
        listener = initListener;
        LYSDKEventV2.init = true;
        LYUser.getInstance().init();
        LYPay.getInstance().init();
        LYQrCode.getInstance().init(activity);
        LYNotice.getInstance().init();
        // Device reporting does network work, so it runs on its own thread and init returns
        // without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportDevice();
            }
        }).start();
    }

    private void reportDevice() {
        String server = getServerUrl();
        // LY_APPID must be numeric or unset (which gives 0); the sub-channel may be null.
        UDevice device = UDManager.getInstance().collectDeviceInfo(context, getSDKParams().getInt("LY_APPID"),
                getCurrChannel(), getSubChannel());
        // When no device info is collected, only the submit is skipped; reportDevice still runs.
        if (device != null) {
            UDManager.getInstance().submitDeviceInfo(context, server, getAppKey(), device);
        }
        UDManager.getInstance().reportDevice(context, server);
    }

    /**
     * Creates the plugin the LY settings name under key: with an (Activity) constructor, else its
     * getInstance(), else a no-arg constructor. Null when none is named or it can't be made.
     */
    public Object newPlugin(String key) {
        // A null or empty class name means the settings name no plugin for this key.
        String name = getSDKParams().getString(key);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(name);
            try {
                // Only public constructors are found. A constructor that throws goes to the outer
                // catch and gives null, without trying getInstance.
                return cls.getConstructor(Activity.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                // not an Activity constructor
            }
            try {
                // invoke(null) needs a public, static, no-argument getInstance; if there is none,
                // the public no-argument constructor is used instead.
                return cls.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
                return cls.newInstance();
            }
        } catch (Exception e) {
            // Every failure ends in a log entry and null, so callers must cope with a missing
            // plugin.
            Log.e("LYSDK", "plugin " + name + " can't be created", e);
            return null;
        }
    }

    private static SDKParams readConfig(Context ctx) {
        Map<String, String> configs = AssetsUtil.getAssetPropConfig(ctx, Config.CONFIG_FILE);
        // A missing properties file gives an empty map, so getString returns null and getInt
        // returns 0 instead of failing.
        return new SDKParams(configs == null ? new HashMap<String, String>() : configs);
    }

    /* ---------------- results of the plugins ---------------- */

    /**
     * 1/2 init, 5 login failed, 10/11/33/34 pay.
     */
    public void onResult(int code, String msg) {
        // Every code is logged, even when no listener is set yet.
        Log.d("LYSDK", "onResult code=" + code + " msg=" + msg);
        if (listener == null) {
            return;
        }
        switch (code) {
            case 1:
            case 2:
                listener.onInitResult(code, msg);
                break;
            case 5:
                // Code 5 drops msg, so the listener only sees a null token.
                listener.onLoginResult(code, null);
                break;
            case 10:
            case 11:
            case 33:
            case 34:
                listener.onPayResult(code, msg);
                break;
            default:
                // Codes not listed here reach no listener method.
                Log.e("LYSDK", "unknown result code " + code);
        }
    }

    /**
     * A channel login ({"userId","userName","token"}): the LY server verifies it, then the listener
     * gets 4 with the token, or 5.
     */
    public void onLoginResult(String result) {
        verify(result, false);
    }

    /**
     * The channel switched accounts: the new login is verified like onLoginResult, and the listener
     * gets the token, or null when the LY server refused it.
     */
    public void onSwitchAccount(String result) {
        verify(result, true);
    }

    public void onExit(int code) {
        if (listener != null) {
            listener.onExit(code);
        }
    }

    public void onLogout() {
        // The token is cleared before the listener hears of the logout, so getUToken already
        // returns null inside onLogout.
        tokenData = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    private void verify(final String extension, final boolean switchAccount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The HTTP post blocks, so it runs off the main thread.
                final UToken token = requestVerify(extension);
                // Storing the token and calling the listener both happen on the main looper, where
                // UI work is allowed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The token is overwritten even when it is null, so a failed verify also
                        // drops an earlier login.
                        tokenData = token;
                        if (listener == null) {
                            return;
                        }
                        if (switchAccount) {
                            // A switch reports only through onSwitchAccount, never through
                            // onLoginResult, and passes null on refusal.
                            listener.onSwitchAccount(token);
                        } else if (token != null) {
                            listener.onLoginResult(4, token);
                        } else {
                            listener.onLoginResult(5, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the channel login to the LY server's verify, signed with the LY app key; null when
     * the server refuses it or can't be reached.
     */
    private UToken requestVerify(String extension) {
        String appID = getSDKParams().getString("LY_APPID");
        // An unset channel is sent as "0".
        String channelID = String.valueOf(getCurrChannel());
        Map<String, String> params = new HashMap<>();
        params.put("appID", appID);
        params.put("channelID", channelID);
        params.put("channelSortId", getChannelSortId());
        params.put("extension", extension);
        params.put("sdkVersionCode", getSDKVersionCode());
        // The signed text joins the fields with no separator and appends the app key: appID "5",
        // channel 3 and extension "E" with key K give the md5 of "appID=5channelID=3extension=EK".
        // channelSortId and sdkVersionCode are sent but not signed.
        params.put("sign", EncryptUtils.md5("appID=" + appID + "channelID=" + channelID + "extension=" + extension + getAppKey()));
        // getServerUrl's value is joined directly to "/user/verifyAccount", so a trailing slash in
        // the setting would produce a double slash.
        String result = LYHttpUtils.httpPost(getServerUrl() + "/user/verifyAccount", params);
        Log.d("LYSDK", "verify result: " + result);
        try {
            JSONObject json = new JSONObject(result);
            // Only state 1 counts as accepted, and its data object becomes the token.
            if (json.getInt("state") != 1) {
                Log.e("LYSDK", "login verify refused: " + json.optString("data"));
                return null;
            }
            return new UToken(json.getJSONObject("data"));
        } catch (Exception e) {
            Log.e("LYSDK", "login verify failed", e);
            return null;
        }
    }

    /* ---------------- activity lifecycle, fanned out to the plugins ---------------- */

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // contains uses equals, so an adapter registered twice is still called only once per hook.
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Like every fan-out below, this runs adapters in registration order with no catch, so an
     * exception in one skips the rest and reaches the caller.
     */
    public void onCreate() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onBackPressed() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    /* ---------------- state and settings ---------------- */

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * The activity the plugins work on; the LY calls that take an activity set it.
     */
    public void setContext(Activity activity) {
        context = activity;
        // The app is taken from the activity only when onAppAttachBaseContext has not set it;
        // activity must not be null.
        if (application == null) {
            application = activity.getApplication();
        }
    }

    public SDKParams getSDKParams() {
        if (developInfo == null) {
            // The first time this runs, application must already be set, by onAppAttachBaseContext
            // or by setContext.
            developInfo = readConfig(application);
        }
        return developInfo;
    }

    public UToken getUToken() {
        return tokenData;
    }

    public void setInited(boolean isInited) {
        inited = isInited;
    }

    public String getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    /**
     * The LY server, e.g. http://127.0.0.1:18631/ly.
     */
    public String getServerUrl() {
        // Null when LY_SERVER_URL is not set.
        return getSDKParams().getString("LY_SERVER_URL");
    }

    public String getAppKey() {
        return getSDKParams().getString("LY_APPKEY");
    }

    public int getCurrChannel() {
        // 0 when LY_Channel is not set; a non-numeric value throws NumberFormatException.
        return getSDKParams().getInt("LY_Channel");
    }

    /**
     * Null when the settings name no sub-channel.
     */
    public Integer getSubChannel() {
        String subChannel = getSDKParams().getString("LY_SubChannel");
        // "7" gives 7; a non-numeric value throws NumberFormatException.
        return TextUtils.isEmpty(subChannel) ? null : Integer.valueOf(subChannel);
    }

    public String getChannelSortId() {
        // Null when unset; sent as is with verify.
        return getSDKParams().getString("channelSortId");
    }
}
