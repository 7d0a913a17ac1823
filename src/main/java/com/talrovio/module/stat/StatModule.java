/*
 * Module wrapper around AnalysisSDK. init starts the SDK with the application, the version comes
 * from the SDK and the name is a fixed string. callFunc forwards every call by name to the
 * StatsHandler singleton.
 */
package com.talrovio.module.stat;

import android.app.Activity;

import com.talrovio.analysis.AnalysisSDK;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.Map;

/**
 * stat_sdk 组件：预初始化时启动 AnalysisSDK，组件调用交给 StatsHandler
 */
public class StatModule extends BaseModule {

    /**
     * Volatile together with the double-checked lock in getInstance, so only one instance is
     * created and other threads see it fully built.
     */
    private static volatile StatModule mInstance;

    private StatModule() {
    }

    public static StatModule getInstance() {
        if (mInstance == null) {
            synchronized (StatModule.class) {
                if (mInstance == null) {
                    mInstance = new StatModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * Pre-init passes no activity; the stats only keep the application context.
     */
    @Override
    public void init(Activity activity, Map<String, String> initParams, OnModuleListener moduleListener) {
        super.init(activity, initParams, moduleListener);
        AnalysisSDK.getInstance().init(os.app());
    }

    @Override
    public String getModuleVersion() {
        return AnalysisSDK.getInstance().getVersion();
    }

    @Override
    public String getModuleName() {
        return "stat_sdk";
    }

    @Override
    public Object callFunc(String funcName, Map<String, Object> params) {
        // Routes funcName and params to the StatsHandler instance through OsClassUtils.invoke,
        // tagged with this module's name.
        return OsClassUtils.invoke(StatsHandler.getInstance(), getModuleName(), funcName, params);
    }
}
