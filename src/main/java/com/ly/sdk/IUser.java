/*
 * The user plugin's full contract. Most calls return void, so their outcome has to reach the game
 * some other way. The privacy, service-message, web-view, phone-code and preload-file calls carry
 * their own listener or callback.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.platform.PreLoadResult;
import com.ly.sdk.protocol.IPrivacySettingListener;

/**
 * The channel's user plugin (login, logout, exit, role data, ...).
 */
public interface IUser {
    void login();

    void loginCustom(String data);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData data);

    void exit();

    void postGiftCode(String codeStr);

    void realNameRegister();

    void queryAntiAddiction();

    int supportGameLimmitType();

    void queryRealNameInfo();

    String getReferrer();

    void showServicer();

    void showPrivacySetting(IPrivacySettingListener listener);

    void queryServiceMessage(IServiceMsgListener listener);

    String getOAIDParams();

    void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback);

    String getReferrerOriginal();

    void getAuthorizePhoneCode(Activity activity, String appName, String carrier, ICallBack callBack);

    boolean checkSupportPreLoad();

    void loadFileToPath(String url, ICallBack icallback);

    PreLoadResult checkFileLoadProcess();

    void deletePreLoadFile();

    /**
     * Answers for a method name given as a String; what counts as supported is left to each
     * implementation.
     */
    boolean isSupportMethod(String methodName);
}
