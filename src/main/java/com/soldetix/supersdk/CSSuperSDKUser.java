/*
 * Bridges the user calls of LYUserAdapter (login, logout, exit, extra-data reporting) to the
 * CSSuperSDKManager singleton, and reports which of these calls the channel supports. The
 * constructor runs the manager's init, so the object must be built before any of its other calls
 * are forwarded.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.Arrays;

/**
 * 用户相关功能的渠道实现
 */
public class CSSuperSDKUser extends LYUserAdapter {

    /**
     * 通过数组配置，判断支持哪些方法
     */
    private String[] methodNames = {"login","logout","exit","submitExtraData"};

    /**
     * 判断是否包含某一功能
     * @return true则表示支持sdk的该功能，false则不支持
     */

    @Override
    public boolean isSupportMethod(String functionName) {
        // Exact, case-sensitive match against the four names in methodNames, so "login" returns
        // true and "pay" returns false.
        return Arrays.contain(methodNames,functionName);
    }

    public CSSuperSDKUser(Activity activity) {
        CSSuperSDKManager.getInstance().init();
    }

    /**
     * 支持登陆功能
     */
    @Override
    public void login() {
        CSSuperSDKManager.getInstance().login();
    }

    /**
     * 支持退出功能
     */
    @Override
    public void exit() {
        CSSuperSDKManager.getInstance().exit();
    }

    /**
     * 支持注销功能
     */
    @Override
    public void logout() {
        // The adapter's logout is forwarded to the manager's loginOut.
        CSSuperSDKManager.getInstance().loginOut();
    }

    /**
     * 支持上报用户数据
     */
    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        CSSuperSDKManager.getInstance().submitExtraData(userExtraData);
    }
}
