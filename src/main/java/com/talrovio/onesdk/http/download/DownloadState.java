/*
 * The four states a DownloadInfo can report; a new DownloadInfo has no state (null) until setState
 * runs.
 */
package com.talrovio.onesdk.http.download;

/**
 * 下载状态
 */
public enum DownloadState {
    STARTED, FINISHED, STOPPED, ERROR
}
