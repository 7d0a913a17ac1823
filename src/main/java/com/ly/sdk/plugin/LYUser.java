/*
 * Holds the user plugin that LYSDK creates and forwards login, logout, exit, extra data and the
 * account and service screens to it. Every forward passes through check, which logs and skips the
 * call while no plugin exists.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;

/**
 * Facade of the channel's user plugin (LY config LY_PLUGIN_USER).
 */
public class LYUser {
    private static LYUser instance;
    private IUser userPlugin;

    private LYUser() {
    }

    public static synchronized LYUser getInstance() {
        if (instance == null) {
            instance = new LYUser();
        }
        return instance;
    }

    /**
     * Creates the plugin anew on each init: its constructor starts the channel's own init.
     */
    public void init() {
        // Replaces any earlier plugin, so calls made after a second init go to the new one.
        userPlugin = (IUser) LYSDK.getInstance().newPlugin(LYSDK.PLUGIN_USER);
    }

    public boolean isSupport(String method) {
        // A missing plugin answers false instead of throwing.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (check()) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (check()) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (check()) {
            userPlugin.exit();
        }
    }

    public void submitExtraData(UserExtraData data) {
        if (check()) {
            userPlugin.submitExtraData(data);
        }
    }

    public void showAccountCenter() {
        if (check()) {
            userPlugin.showAccountCenter();
        }
    }

    public void showServicer() {
        if (check()) {
            userPlugin.showServicer();
        }
    }

    /**
     * The device's OAID values as JSON (key MSA_OAID); null before init or when they can't be read.
     */
    public String getOAIDParams() {
        // Unlike getReferrerOriginal, which falls back to an empty string, this returns null when
        // there is no plugin.
        return userPlugin == null ? null : userPlugin.getOAIDParams();
    }

    public String getReferrerOriginal() {
        return userPlugin == null ? "" : userPlugin.getReferrerOriginal();
    }

    private boolean check() {
        // Logs on every skipped call, not just once, so each call made before init leaves its own
        // error line.
        if (userPlugin == null) {
            Log.e("LYSDK", "the user plugin is not created: call LYPlatform.init first");
        }
        return userPlugin != null;
    }
}
