/*
 * Adapts the framework's CommonCallback into three abstract hooks: result, error as a RespDTO, and
 * finish. Success and finish pass straight through. Every failure is converted into a RespDTO with
 * code -1 and message "network error", carrying the exception text, and is logged before being
 * delivered.
 */
package com.talrovio.onesdk.http;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.onesdk.http.response.RespDTO;

public abstract class HttpBackListener<ResultType> implements Callback.CommonCallback<ResultType> {
    public abstract void onResult(ResultType result);

    public abstract void onError(RespDTO ex);

    public abstract void onFinish();

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        RespDTO dto = new RespDTO();
        if (ex instanceof HttpException) {
            dto.data = ((HttpException) ex).toString();
        } else {
            dto.data = ex.getMessage();
        }
        dto.msg = "network error";
        dto.code = -1;
        LogUtils.e(dto.toString());
        onError(dto);

    }

    /**
     * Cancellation is not forwarded to any of the abstract hooks.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        onFinish();

    }

    @Override
    public void onSuccess(ResultType result) {
        onResult(result);
    }
}
