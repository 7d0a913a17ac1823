/*
 * Receives a module's result as text, named by module and function.
 */
package com.talrovio.onesdk.wrapper;

/**
 * 组件回调：模块把结果交给 ModuleManager 与 OneSDKHandler
 */
public interface OnModuleListener {
    void onModule(String moduleName, String funcName, String result);
}
