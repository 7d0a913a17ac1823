/*
 * Reflection helpers for the module system. getModule checks a class name against BaseModule
 * before fetching its singleton. invoke calls a named method on a module, passing a parameter map.
 */
package com.talrovio.onesdk.utils;

import android.text.TextUtils;

import com.talrovio.android.framework.common.util.ClassUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.base.BaseModule;

import java.util.Map;

/**
 * 组件反射工具
 */
public class OsClassUtils {

    /**
     * The module's singleton from its static getInstance(), so that the module ModuleManager
     * registers is the one the rest of the SDK reaches through getInstance(). Null for an empty
     * or unknown class name and for a class that is not a BaseModule.
     */
    public static BaseModule getModule(String className) {
        if (TextUtils.isEmpty(className) || !ClassUtils.checkClass(className, BaseModule.class)) {
            // Invalid names are logged as a warning, not thrown, so callers must handle a null
            // module.
            LogUtils.w("module class invalid: " + className);
            return null;
        }
        return ClassUtils.getInstance(className, BaseModule.class);
    }

    /**
     * Calls the public method funcName(Map) of target and returns its result; null for a null
     * target or a failed call.
     */
    public static Object invoke(Object target, String moduleName, String funcName, Map<String, Object> params) {
        // moduleName is used only in this log line; the call itself depends on target, funcName
        // and params.
        LogUtils.d("invoke " + moduleName + "." + funcName);
        return ClassUtils.invoke(target, funcName, params);
    }
}
