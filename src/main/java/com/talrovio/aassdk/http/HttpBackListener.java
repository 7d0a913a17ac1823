/*
 * Adapts the framework's common callback into two abstract hooks. A success passes the result
 * straight to onResultSuc, and any error is wrapped in an AsRespDTO and passed to onResultFail.
 */
package com.talrovio.aassdk.http;

import com.talrovio.aassdk.http.response.AsRespDTO;
import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;

public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
        onResultSuc(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Failures always carry code -1; data holds the HttpException's toString, or the message
        // of any other Throwable, which may be null.
        AsRespDTO respDTO = new AsRespDTO();
        respDTO.code = -1;
        if (ex instanceof HttpException) {
            HttpException httpEx = (HttpException) ex;
            respDTO.data = httpEx.toString();
        } else {
            respDTO.data = ex.getMessage();
        }
        LogUtils.e(respDTO.toString());
        onResultFail(respDTO);
    }

    /**
     * Cancellation reaches neither abstract hook.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }


    public abstract void onResultSuc(T data);

    public abstract void onResultFail(AsRespDTO respDTO);


}
