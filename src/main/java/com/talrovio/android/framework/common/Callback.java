/*
 * Groups the interfaces through which the http layer reports a request's life. A CommonCallback
 * hears exactly one of success, error or cancellation and then onFinished. A ProgressCallback adds
 * the queued, started and transfer events, and Cancelable is the handle a request hands back.
 */
package com.talrovio.android.framework.common;

/**
 * Callback types of the http layer. Results arrive on the main thread.
 */
public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /**
         * isOnCallback is true when the error was thrown by onSuccess itself.
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        /**
         * Called last, after onSuccess, onError or onCancelled.
         */
        void onFinished();
    }

    /**
     * A CommonCallback that also hears when the request is queued, starts and moves data.
     */
    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        /**
         * In HttpTask downloads, total is -1 when the server sends no length, and isDownloading is
         * always passed as true.
         */
        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
