/*
 * LYApplication builds each implementation through its public no-argument constructor and calls
 * these four hooks from its own matching lifecycle methods, after calling super.
 */
package com.ly.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application-level hooks, driven by LYApplication for each class its manifest meta-data names.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
