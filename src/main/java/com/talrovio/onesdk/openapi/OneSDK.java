/*
 * Static entry point that forwards every call to the OneSDKHandler singleton. It covers init,
 * splash, module calls by name, and module disabling. The typed call variants run the same handler
 * call and then coerce its Object result. When the result is null or of the wrong type, they
 * return false, 0 or "" and log a warning instead of throwing. The nested lifecycle class relays
 * Activity callbacks to the same handler.
 */
package com.talrovio.onesdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.os;

import java.util.Map;

public class OneSDK {

    /**
     * Same as the three-argument init with a null config map.
     */
    public static final void init(Activity activity, final OnOneSDKListener listener) {
        OneSDKHandler.getInstance().init(activity, null, listener);
    }

    public static final void resetActivity(Activity activity) {
        OneSDKHandler.getInstance().resetActivity(activity);
    }

    /**
     * sdk初始化方法
     *
     * @param activity  上下文
     * @param config    配置表
     * @param listener  回调监听
     */
    public static final void init(Activity activity, Map<String, Object> config, final OnOneSDKListener listener) {
        OneSDKHandler.getInstance().init(activity, config, listener);
    }

    public static void openSplash(Activity activity) {
        OneSDKHandler.getInstance().openSplash(activity);
    }

    /**
     * Equivalent to dismissSplash(0).
     */
    public static void closeSplash() {
        dismissSplash(0);
    }

    public static void dismissSplash(int type) {
        OneSDKHandler.getInstance().closeSplash(type);
    }

    /**
     * 调用sdk中的Module模块中具体的方法
     *
     * @param moduleName 模块名称
     * @param funcName   方法名称
     * @param params     参数
     */
    public static final void call(final String moduleName, final String funcName, final Map<String, ?> params) {
        // Module and function names are logged at info level, params only at debug level.
        LogUtils.i(String.format("call moduleName: %1$s  funcName: %2$s", moduleName, funcName));
        LogUtils.d(String.format("params: %1$s", params));
        OneSDKHandler.getInstance().call(moduleName, funcName, params);
    }

    /**
     * 调用sdk中的Module模块中具体的方法
     *
     * @param moduleName 模块名称
     * @param funcName   方法名称
     * @param params     参数
     * @return true/false
     */
    public static final boolean callBool(final String moduleName, final String funcName, final Map<String, ?> params) {
        LogUtils.i(String.format("callBool moduleName: %1$s  funcName: %2$s", moduleName, funcName));
        LogUtils.d(String.format("params: %1$s", params));
        // Only a Boolean instance yields true. A result such as the string "true" returns false
        // with a warning.
        Object result = OneSDKHandler.getInstance().call(moduleName, funcName, params);
        boolean returnValue =false;
        if (result != null) {
            if (result instanceof Boolean) {
                returnValue = (boolean) result;
            } else {
                LogUtils.w("func return not Boolean please check call method type");
            }
        }else{
            LogUtils.w("call result is null");
        }

        LogUtils.d(String.format("callBool moduleName: %1$s  funcName: %2$s%nresult: %3$s", moduleName, funcName, returnValue));
        return returnValue;
    }

    /**
     * 调用sdk中的Module模块中具体的方法
     *
     * @param moduleName 模块名称
     * @param funcName   方法名称
     * @param params     参数
     * @return float结果,失败时为0
     */
    public static final float callFloat(final String moduleName, final String funcName, final Map<String, ?> params) {
        LogUtils.i(String.format("callFloat moduleName: %1$s  funcName: %2$s", moduleName, funcName));
        LogUtils.d(String.format("params: %1$s", params));
        Object result = OneSDKHandler.getInstance().call(moduleName, funcName, params);
        float returnValue =0f;
        if (result != null) {
            // Only an exact Float is accepted. A Double 1.5 or an Integer 2 returns 0f.
            if(result instanceof Float) {
                returnValue = (float) result;
            }else{
                LogUtils.w("func return not Float please check call method type");
            }
        }else{
            LogUtils.w("call result is null");
        }

        LogUtils.d(String.format("callFloat moduleName: %1$s  funcName: %2$s%nresult: %3$s", moduleName, funcName, returnValue));
        return returnValue;
    }

    /**
     * 调用sdk中的Module模块中具体的方法
     *
     * @param moduleName 模块名称
     * @param funcName   方法名称
     * @param params     参数
     * @return int结果,失败时为0
     */
    public static final int callInt(final String moduleName, final String funcName, final Map<String, ?> params) {
        LogUtils.i(String.format("callInt moduleName: %1$s  funcName: %2$s", moduleName, funcName));
        LogUtils.d(String.format("params: %1$s", params));

        Object result = OneSDKHandler.getInstance().call(moduleName, funcName, params);
        int returnValue =0;
        if (result != null) {
            // Integer results are unboxed. Anything else is parsed from its toString.
            if(result instanceof Integer) {
                returnValue = (int) result;
            }else {
                try {
                    // A Long 42 or the string "12" parses to 42 or 12. "3.0" from a Float, or a
                    // value beyond int range, throws and leaves 0.
                    returnValue = Integer.parseInt(result.toString());
                } catch (Exception e) {
                    LogUtils.w(e.toString());
                }
            }
        }else{
            LogUtils.w("call result is null");
        }

        LogUtils.d(String.format("callInt moduleName: %1$s  funcName: %2$s%nresult: %3$s", moduleName, funcName, returnValue));
        return returnValue;
    }

    /**
     * 调用sdk中的Module模块中具体的方法
     *
     * @param moduleName 模块名称
     * @param funcName   方法名称
     * @param params     参数
     * @return String结果,失败时为空字符串
     */
    public static final String callString(final String moduleName, final String funcName, final Map<String, ?> params) {
        LogUtils.i(String.format("callString moduleName: %1$s  funcName: %2$s", moduleName, funcName));
        LogUtils.d(String.format("params: %1$s", params));
        Object result = OneSDKHandler.getInstance().call(moduleName, funcName, params);
        String returnValue ="";
        if (result != null) {
            // Non-String results are not converted: an Integer 5 returns "" rather than "5".
            if (result instanceof String) {
                returnValue = (String) result;
            }else {
                LogUtils.w("func return not String please check call method type");
            }
        }else{
            LogUtils.w("call result is null");
        }

        LogUtils.d(String.format("callString moduleName: %1$s  funcName: %2$s%nresult: %3$s", moduleName, funcName, returnValue));
        return returnValue;
    }

    /**
     * 禁用sdk中的某一个module模块
     *
     * @param moduleName 模块名称
     */
    public static final void forbidModule(String moduleName) {
        OneSDKHandler.getInstance().forbidModule(moduleName);
    }

    /**
     * 调用sdk中的Module模块中具体的方法
     *
     * @param moduleName 模块名称
     * @param funcName   方法名称
     * @param params     参数
     * @return 方法返回的原始结果
     */
    public static final Object callObject(final String moduleName, final String funcName, final Map<String, ?> params) {
        LogUtils.i(String.format("callObject moduleName: %1$s  funcName: %2$s", moduleName, funcName));
        LogUtils.d(String.format("params: %1$s", params));
        // Returns the handler result as is, which may be null, with no coercion.
        Object result = OneSDKHandler.getInstance().call(moduleName, funcName, params);
        LogUtils.d(String.format("callString moduleName: %1$s  funcName: %2$s%nresult: %3$s", moduleName, funcName, result));
        return result;
    }

    public static final void openLog(boolean isOpen) {
        os.Ext.setDebug(isOpen);
    }

    /**
     * Each method passes its arguments unchanged to the handler method of the same name.
     */
    public final static class lifecycle {
        public static final void onCreate(Bundle savedInstanceState) {
            OneSDKHandler.getInstance().onCreate(savedInstanceState);
        }

        public static final void onStart() {
            OneSDKHandler.getInstance().onStart();
        }

        public static final void onResume() {
            OneSDKHandler.getInstance().onResume();
        }

        public static final void onRestart() {
            OneSDKHandler.getInstance().onRestart();
        }

        public static final void onPause() {
            OneSDKHandler.getInstance().onPause();
        }

        public static final void onStop() {
            OneSDKHandler.getInstance().onStop();
        }

        public static final void onDestroy() {
            OneSDKHandler.getInstance().onDestroy();
        }

        public static final void onNewIntent(Intent intent) {
            OneSDKHandler.getInstance().onNewIntent(intent);
        }

        public static final void onSaveInstanceState(Bundle outState) {
            OneSDKHandler.getInstance().onSaveInstanceState(outState);
        }


        public static final void onActivityResult(int requestCode, int resultCode, Intent data) {
            OneSDKHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Returns void, so whatever the handler does, this path reports no consumed-or-not result
         * to the caller.
         */
        public static final void dispatchTouchEvent(MotionEvent ev) {
            OneSDKHandler.getInstance().dispatchTouchEvent(ev);
        }

        public static final void onConfigurationChanged(Configuration newConfig) {
            OneSDKHandler.getInstance().onConfigurationChanged(newConfig);
        }

        public static final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            OneSDKHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
