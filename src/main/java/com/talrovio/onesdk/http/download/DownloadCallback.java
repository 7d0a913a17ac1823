/*
 * Mirrors the framework's progress callbacks for one file download into its DownloadInfo. Every
 * state change goes through update, which also pushes the info to the DownloadManager when one is
 * attached.
 */
package com.talrovio.onesdk.http.download;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;

import java.io.File;

/**
 * Follows one download: keeps its DownloadInfo's state and progress and reports each change to
 * the manager; cancel() stops the request.
 */
public class DownloadCallback implements Callback.ProgressCallback<File>, Callback.Cancelable {
    private final DownloadInfo downloadInfo;
    /**
     * May be null; the info is then still updated, but no manager is told.
     */
    private DownloadManager downloadManager;
    private Callback.Cancelable cancelable;

    public DownloadCallback(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    private void update(DownloadState state) {
        downloadInfo.setState(state);
        if (downloadManager != null) {
            downloadManager.updateDownloadInfo(downloadInfo);
        }
    }

    @Override
    public void cancel() {
        // Before setCancelable is called, cancel does nothing.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        update(DownloadState.STARTED);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (total > 0) {
            // Computed in long before the cast: a total of 2000 and a current of 500 give 25. A
            // non-positive total, as for an unknown length, keeps the previous progress.
            downloadInfo.setProgress((int) (current * 100 / total));
        }
        update(DownloadState.STARTED);
    }

    @Override
    public void onSuccess(File result) {
        // Forced to 100, since the last onLoading may have reported less.
        downloadInfo.setProgress(100);
        update(DownloadState.FINISHED);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Only logged; the exception itself is not stored in the info.
        LogUtils.w("download " + downloadInfo.getUrl() + " failed: " + ex);
        update(DownloadState.ERROR);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        update(DownloadState.STOPPED);
    }

    @Override
    public void onFinished() {
    }
}
