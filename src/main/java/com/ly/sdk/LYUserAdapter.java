/*
 * Gives IUser a base class in which every operation has a do-nothing default, so a subclass
 * overrides only the calls its platform supports and must supply isSupportMethod. Queries return
 * fixed fallbacks: false, 0, an empty string or a new PreLoadResult. Only getOAIDParams does real
 * work, reading from the LYDefaultOaid singleton.
 */
package com.ly.sdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.platform.PreLoadResult;
import com.ly.sdk.plugin.LYDefaultOaid;
import com.ly.sdk.protocol.IPrivacySettingListener;

public abstract class LYUserAdapter implements IUser {
    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String data) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(UserExtraData data) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String codeStr) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public int supportGameLimmitType() {
        return 0;
    }

    @Override
    public void queryRealNameInfo() {
    }

    @Override
    public String getReferrer() {
        return "";
    }

    @Override
    public void showServicer() {
    }

    @Override
    public void showPrivacySetting(IPrivacySettingListener listener) {
    }

    @Override
    public void queryServiceMessage(IServiceMsgListener listener) {
    }

    @Override
    public String getOAIDParams() {
        // Any exception from the OAID singleton is logged under the "OAID" tag and becomes a null
        // result, so callers must handle null as well as a JSON string.
        try {
            return LYDefaultOaid.getInstance().getOAIDJsonParams();
        } catch (Exception e) {
            Log.e("OAID", " CURRENT : " + e.getMessage());
            return null;
        }
    }

    @Override
    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
    }

    @Override
    public String getReferrerOriginal() {
        return "";
    }

    @Override
    public void getAuthorizePhoneCode(Activity activity, String appName, String carrier, ICallBack callBack) {
    }

    @Override
    public boolean checkSupportPreLoad() {
        return false;
    }

    @Override
    public void loadFileToPath(String url, ICallBack icallback) {
    }

    @Override
    public PreLoadResult checkFileLoadProcess() {
        // A new PreLoadResult is built on each call, so callers never share one result object.
        return new PreLoadResult();
    }

    @Override
    public void deletePreLoadFile() {
    }

    /**
     * Redeclared abstract so every concrete subclass must say which IUser methods it really
     * implements, since the rest are silent no-ops.
     */
    @Override
    public abstract boolean isSupportMethod(String methodName);
}
