/*
 * Thin singleton that forwards GET and POST requests and their listeners to the framework's
 * HttpManager.
 */
package com.talrovio.onesdk.http;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

/**
 * OneSDK 服务端请求；结果类型取自监听的泛型参数（如 RespDTO<OSConfigBean>）
 */
public class OSHttpManager {

    /**
     * Double-checked locking on a volatile field creates one shared instance.
     */
    private static volatile OSHttpManager mInstance;

    private OSHttpManager() {
    }

    public static OSHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (OSHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OSHttpManager();
                }
            }
        }
        return mInstance;
    }

    public void sendGet(RequestParams params, HttpBackListener<?> callback) {
        // os.http() fetches HttpManager.getInstance() on every call, so nothing is cached here.
        os.http().get(params, callback);
    }

    public void sendPost(RequestParams params, HttpBackListener<?> callback) {
        os.http().post(params, callback);
    }
}
