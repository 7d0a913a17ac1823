/*
 * Runs the SDK's application-level startup. attachBaseContext first gives LYSDK the app and its
 * settings, then reads the manifest meta-data, creates each named listener by reflection and
 * forwards the attach to it. onCreate, onTerminate and onConfigurationChanged later replay to the
 * same listeners, in list order.
 */
package com.ly.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: hands the app to LYSDK and drives the IApplicationListener classes that
 * the manifest meta-data LY_APPLICATION_PROXY_NAME names (comma separated).
 */
public class LYApplication extends Application {
    private static final String PROXY_NAME = "LY_APPLICATION_PROXY_NAME";
    /**
     * Filled only once, in attachBaseContext, so every later hook reaches exactly the listeners
     * created there.
     */
    private final List<IApplicationListener> listeners = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // LYSDK gets the app and its settings before any listener runs, so a listener's
        // onProxyAttachBaseContext can already read them.
        LYSDK.getInstance().onAppAttachBaseContext(this, base);
        createListeners(base);
        for (IApplicationListener listener : listeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (IApplicationListener listener : listeners) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (IApplicationListener listener : listeners) {
            listener.onProxyTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IApplicationListener listener : listeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    private void createListeners(Context base) {
        String names = null;
        try {
            Bundle metaData = base.getPackageManager()
                    .getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle or a missing key leaves names null, and no listeners are
            // created.
            names = metaData == null ? null : metaData.getString(PROXY_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LYSDK", "no application info", e);
        }
        if (names == null) {
            return;
        }
        // "a.A, b.B" gives two names, and trim drops the space. A name that fails is logged and
        // skipped while the rest still load, and a name listed twice yields two instances.
        for (String name : names.split(",")) {
            try {
                // The class needs an accessible no-argument constructor and must implement
                // IApplicationListener; otherwise the exception is caught just below.
                listeners.add((IApplicationListener) Class.forName(name.trim()).newInstance());
            } catch (Exception e) {
                Log.e("LYSDK", "application listener " + name + " can't be created", e);
            }
        }
    }
}
