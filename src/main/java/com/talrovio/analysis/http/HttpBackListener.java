/*
 * Adapts the framework callback to a single abstract hook: a successful result goes straight to
 * onResultSuc, errors are only logged, and cancellation and completion are ignored.
 */
package com.talrovio.analysis.http;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;

public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // HttpException is logged through its toString; any other throwable logs only its message.
        if (ex instanceof HttpException) {
            LogUtils.e(((HttpException)ex).toString());
        } else {
            LogUtils.e(ex.getMessage());
        }
    }

    @Override
    public void onFinished() {

    }

    public abstract void onResultSuc(T result);

    @Override
    public void onSuccess(T result) {
        onResultSuc(result);
    }
}
