/*
 * Groups the callback interfaces of the platform flow in one place. There are two one-shot finish
 * hooks and two success/failure listeners, one for the real-name query and one for certification.
 * The query listener's success also passes an int code.
 */
package com.talrovio.onesdk.platform;

/**
 * 平台流程回调
 */
public interface PlatformListener {

    /**
     * 平台初始化完成
     */
    interface initCallBack {
        void finish();
    }

    /**
     * 隐私协议流程结束（已同意）
     */
    interface protocolCallBack {
        void finish();
    }

    /**
     * 实名查询结果；data 为实名信息 JSON
     */
    interface QueryCertifyListener {
        void onSuccess(int code, String data);

        void onFailed(String error);
    }

    /**
     * 实名认证结果
     */
    interface ICertifyResultListener {
        void onSuccess(String result);

        void onFailed(String errMsg);
    }
}
