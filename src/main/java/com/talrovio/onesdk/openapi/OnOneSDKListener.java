package com.talrovio.onesdk.openapi;

/**
 * 对外回调监听：游戏实现，接收所有模块的结果
 */
public interface OnOneSDKListener {
    /**
     * @param moduleName 模块名，如 platform_sdk
     * @param funcName   方法名，如 init、login
     * @param result     JSON 结果 {"code":..,"msg":..,"data":..}
     */
    void onOneSDK(String moduleName, String funcName, String result);
}
