/*
 * Forwards proxy application lifecycle events to OneSDKHandler: on attach it passes the host
 * application and base context, installs MultiDex, then calls the attachBaseContext hook; on
 * create it runs the onCreate hook before appOnCreate. Terminate and configuration changes are
 * ignored.
 */
package com.talrovio.openapi;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.ly.sdk.IApplicationListener;
import com.ly.sdk.LYSDK;

public class OneSDKApplication implements IApplicationListener {
    /**
     * Empty hook, run after MultiDex is installed.
     */
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        LogUtils.i("attachBaseContext");
        OneSDKHandler.getInstance().attachBaseContext(LYSDK.getInstance().getApplication(),base);
        MultiDex.install(base);
        attachBaseContext(base);
    }

    public void onCreate() {
    }

    @Override
    public void onProxyCreate() {
        LogUtils.i("application onCreate");
        onCreate();
        OneSDKHandler.getInstance().appOnCreate(LYSDK.getInstance().getApplication().getApplicationContext());
    }

    @Override
    public void onProxyTerminate() {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
