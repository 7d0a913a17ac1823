/*
 * Single entry point the channel adapter calls. Each method sets LYSDK's context to the caller's
 * activity and forwards to a plugin facade, forwards an event to GameEvent, or answers locally for
 * a feature this channel lacks. init must run first, because LYUser's check reports a missing user
 * plugin as a missing init. QR-code scanning is the one flow with its own logic: each scan step is
 * posted to the LY server off the main thread, and the reply is handed back to the plugin on the
 * main thread.
 */
package com.ly.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.IShowSdkUiCallBack;
import com.ly.sdk.eventlog.GameEvent;
import com.ly.sdk.eventlog.LYProPertiesType;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYQrCode;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.protocol.ProtocolDialog;
import com.ly.sdk.qrcode.IScanQrCodeListener;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.Installation;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The LY layer's API for the channel adapter: calls go to the plugins, the events to GameEvent,
 * and the results come back through the LYInitListener given to init.
 */
public class LYPlatform {
    private static LYPlatform instance;

    private LYPlatform() {
    }

    public static synchronized LYPlatform getInstance() {
        if (instance == null) {
            instance = new LYPlatform();
        }
        return instance;
    }

    /**
     * The listener given here is where the later login, pay and exit results arrive.
     */
    public void init(Activity activity, LYInitListener listener) {
        LYSDK.getInstance().init(activity, listener);
    }

    /**
     * No screen of this channel tells when it opens or closes (the plugins show their own), so the
     * callback is not kept.
     */
    public void setShowSdkUiListener(IShowSdkUiCallBack callBack) {
    }

    public void login(Activity activity) {
        // Updating LYSDK's context before the plugin call means any LY code that reads that
        // context uses this activity rather than an older one.
        LYSDK.getInstance().setContext(activity);
        LYUser.getInstance().login();
    }

    public void logout() {
        LYUser.getInstance().logout();
    }

    public void exitSDK() {
        LYUser.getInstance().exit();
    }

    public void pay(Activity activity, PayParams params) {
        LYSDK.getInstance().setContext(activity);
        LYPay.getInstance().pay(params);
    }

    /**
     * Both isCanShow checks ask the user plugin by method name and return false while no plugin
     * exists.
     */
    public boolean isCanShowAccountCenter() {
        return LYUser.getInstance().isSupport("showAccountCenter");
    }

    public void showAccountCenter() {
        LYUser.getInstance().showAccountCenter();
    }

    public boolean isCanShowServicer() {
        return LYUser.getInstance().isSupport("showServicer");
    }

    /**
     * data is not used, because the user plugin's showServicer takes no arguments.
     */
    public void showServicer(UserExtraData data) {
        LYUser.getInstance().showServicer();
    }

    /**
     * This channel has no customer service float window.
     */
    public void showServicerFloat(UserExtraData data) {
        Log.i("LYSDK", "no customer service float window");
    }

    /**
     * Does nothing, matching showServicerFloat, which opens no window.
     */
    public void hideServicerFloat() {
    }

    /**
     * The LY agreement screen; the listener hears only the user's agreement.
     */
    public void showProtocol(Activity activity, IProtocolListener listener) {
        ProtocolDialog.show(activity, listener);
    }

    public void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> params) {
        GameEvent.doCustomizeEvent(context, eventName, params);
    }

    /**
     * An event the game reports with its own id, sent once per id.
     */
    public void doCustomizeEvent(Context context, String eventName, String eventId, HashMap<String, Object> params) {
        // Passes true together with the id so that GameEvent handles it as a one-time event; the
        // three-argument overload above passes no id.
        GameEvent.doCustomizeEvent(context, eventName, true, eventId, params);
    }

    public void doPropertiesEvent(Context context, LYProPertiesType type, HashMap<String, Object> params) {
        GameEvent.doPropertiesEvent(context, type, params);
    }

    public HashMap<String, String> getPublicData(Activity activity) {
        return GameEvent.getPublicData(activity);
    }

    public String getUUID(Activity activity) {
        // This is the install id from Installation, the same value the device id report sends as
        // uuid.
        return Installation.id(activity);
    }

    /**
     * This build reads no advertising id.
     */
    public String getAdId() {
        return "";
    }

    public String getChannelSortId() {
        return LYSDK.getInstance().getChannelSortId();
    }

    public boolean isSupportTaptapView() {
        return false;
    }

    public void openReviewInTapTap(ICallBack callBack) {
        // Answers at once on the calling thread with code -1, so the callback must not be null.
        callBack.onResult("{\"code\":-1,\"msg\":\"TapTap review is not supported\"}");
    }

    /**
     * Opens the QR-code scan; each step the user takes goes to the LY server, whose answer
     * ({"state","message"}) moves the scan screens on.
     */
    public void scanQRCode(Activity activity) {
        LYSDK.getInstance().setContext(activity);
        LYQrCode.getInstance().showScanQrCodeView(activity, new IScanQrCodeListener() {
            @Override
            public void onScanQrCodeStatus(final int state, final String qrcode) {
                // The status post is network I/O, so it runs on a new thread for each status; the
                // plugin's screens are then refreshed on the main looper, because Android only
                // allows view changes on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String result = postQrCodeStatus(state, qrcode);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The server's reply text goes to the plugin unchanged, together
                                // with the state and code that produced it.
                                LYQrCode.getInstance().refreshUIState(state, qrcode, result);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Builds and posts the form for one scan step and returns the response body. Without a
     * logged-in token, userID and token are sent empty.
     */
    private String postQrCodeStatus(int state, String qrcode) {
        UToken token = LYSDK.getInstance().getUToken();
        String userID = token == null ? "" : String.valueOf(token.getUserID());
        Map<String, String> params = new HashMap<>();
        params.put("qrcode", qrcode);
        params.put("state", String.valueOf(state));
        params.put("userID", userID);
        params.put("token", token == null ? "" : token.getToken());
        // The sign is the MD5 of the three fields joined without separators, followed by the app
        // key; the token is left out. For example, state 2, qrcode "abc" and userID "42" give
        // md5("qrcode=abcstate=2userID=42" + appKey).
        params.put("sign", EncryptUtils.md5("qrcode=" + qrcode + "state=" + state + "userID=" + userID
                + LYSDK.getInstance().getAppKey()));
        return LYHttpUtils.httpPost(LYSDK.getInstance().getServerUrl() + "/user/qrcode/status", params);
    }
}
