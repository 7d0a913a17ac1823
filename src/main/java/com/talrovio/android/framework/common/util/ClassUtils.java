/*
 * Reflection helpers that load a class by name and check its type, obtain a singleton through its
 * public getInstance() method, or call a public method taking one Map argument. Each logs failures
 * and returns false or null instead of throwing the checked reflection exceptions.
 */
package com.talrovio.android.framework.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class ClassUtils {
    public static boolean checkClass(String className, Class superClass) {
        boolean result = false;
        Class clazz = null;
        try {
            // Class.forName initializes the class, so its static initializers run here; a missing
            // class gives false.
            clazz = Class.forName(className);
            result = superClass.isAssignableFrom(clazz);
        } catch (ClassNotFoundException e) {
            LogUtils.w(className + " ClassNotFoundException, Failed to checkClass, ignored");
        }
        return result;
    }

    public static <T> T getInstance(String className, Class<T> superClass) {
        T tInstance = null;

        if (TextUtils.isEmpty(className)) {
            LogUtils.w("getInstance className is empty, check configFile each module has jar_name");
            return null;
        }
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException notFoundException) {
            LogUtils.w(className + " ClassNotFoundException, failed");
            return null;
        }
        Method method = null;
        try {
            // Only a public method with no parameters matches, inherited ones included.
            method = clazz.getMethod("getInstance");
        } catch (NoSuchMethodException ne) {
            LogUtils.w(className + " getInstance NoSuchMethodException, failed");
            return null;
        }

        try {
            // The Class object is passed as the receiver, which a static getInstance ignores. The
            // cast is unchecked, so a result not of type T fails only where the caller uses it.
            tInstance = (T) method.invoke(clazz);
        } catch (IllegalAccessException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }
        return tInstance;
    }

    public static Object invoke(Object target, String funcName, Map<String, Object> params) {
        LogUtils.d("invoke: " + funcName);
        if (target == null) {
            LogUtils.w("clz is null, failed");
            return null;
        }
        try {
            // Matches only a public method, declared or inherited, whose single parameter type is
            // exactly Map, not a subtype such as HashMap.
            Method method = target.getClass().getMethod(funcName, Map.class);
            if (method != null) {
                LogUtils.d("invoke success");
                return method.invoke(target, params);
            }

        } catch (NoSuchMethodException ex) {
            LogUtils.w(funcName + " NoSuchMethodException, Failed to invoke, ignored");
        } catch (IllegalAccessException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            // An exception thrown by the target method arrives wrapped here and is only logged, so
            // the caller sees null.
            LogUtils.w(Log.getStackTraceString(e));
        }
        return null;
    }

}
