/*
 * Entry point for stats requests: a lazily built singleton whose sendPost hands the request, with
 * the listener as callback, to os.http().post.
 */
package com.talrovio.analysis.http;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

/**
 * 统计服务请求；结果类型取自监听的泛型参数（如 AnalysisRespDTO<ResponseLogBean>）
 */
public class StatsHttpManager {

    /**
     * volatile so that the double-checked lock in getInstance never publishes a half-built
     * instance.
     */
    private static volatile StatsHttpManager mInstance;

    private StatsHttpManager() {
    }

    public static StatsHttpManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner one stops two
        // threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (StatsHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new StatsHttpManager();
                }
            }
        }
        return mInstance;
    }

    public void sendPost(RequestParams params, HttpBackListener<?> callback) {
        os.http().post(params, callback);
    }
}
