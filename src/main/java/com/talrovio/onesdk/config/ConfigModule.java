/*
 * Exposes the config feature as a lazily created singleton module that forwards its work to the
 * ConfigHandler singleton. attachBaseContext passes only the init extra string on, and
 * initConfigFile returns the handler's per-context map of parsed config objects. callFunc hands
 * the function name and parameters to OsClassUtils.invoke together with the handler and this
 * module's name, so callers reach handler functions by name.
 */
package com.talrovio.onesdk.config;

import android.app.Application;
import android.content.Context;

import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.utils.OsClassUtils;

import java.util.Map;

public class ConfigModule extends BaseModule {
    /**
     * Volatile so that once the double-checked lock in getInstance publishes the instance, other
     * threads see it fully constructed.
     */
    private static volatile ConfigModule mInstance = null;

    private ConfigModule() {
    }

    // 初始化单例模式
    public static ConfigModule getInstance() {
        if (mInstance == null) {
            synchronized (ConfigModule.class) {
                if (mInstance == null) {
                    mInstance = new ConfigModule();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void attachBaseContext(Application app, Context context, String initExtra) {
        ConfigHandler.getInstance().attachBaseContext(initExtra);
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }


    @Override
    public String getModuleName() {
        return "config_sdk";
    }


    /**
     * The module name "config_sdk" is passed along with the target, so dispatch runs against
     * ConfigHandler rather than this module.
     */
    @Override
    public Object callFunc(String funcName, Map<String, Object> params) {
        return OsClassUtils.invoke(ConfigHandler.getInstance(), getModuleName(), funcName, params);
    }

    public Map<String, JSONObject> initConfigFile(Context context) {
        return ConfigHandler.getInstance().initConfigFile(context);
    }
}
