/*
 * Callback for the AAS answers, with one method for each request path: setRealName, queryRealName,
 * heartBeat, getRealNameLevel and canPay. Each method gets the code, the msg and the data.
 */
package com.talrovio.aassdk;

/**
 * 防沉迷结果回调；data 为结果 JSON（失败时为空串或错误文本）
 */
public interface AasSDKListener {
    void onSetRealNameStateSuccess(int code, String msg, String data);

    void onQueryRealNameStateSuccess(int code, String msg, String data);

    void onHeartBeatResult(int code, String msg, String data);

    void onGetRealNameLevelStateSuccess(int code, String msg, String data);

    void onCanPayStateSuccess(int code, String msg, String data);
}
