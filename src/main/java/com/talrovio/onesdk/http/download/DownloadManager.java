/*
 * Runs file downloads through the framework's HTTP client on a shared priority executor, and keeps
 * an ordered list of DownloadInfo records plus a map from each record to its callback.
 * startDownload builds the record, request and callback, then registers both. Stop and remove
 * calls look the callback up in the map and cancel it, since the callback doubles as the request's
 * Cancelable. updateDownloadInfo only logs state changes and clears one stored preference on
 * error.
 */
package com.talrovio.onesdk.http.download;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.task.PriorityExecutor;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class DownloadManager {

	private static volatile DownloadManager instance;

	/**
	 * Caps concurrent downloads at seven threads; all requests share this executor.
	 */
	private static final int MAX_DOWNLOAD_THREAD = 7;
	private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);

	/**
	 * The list is an unsynchronized ArrayList. Only startDownload is synchronized, so index-based
	 * calls rely on callers not changing the list concurrently.
	 */
	private final List<DownloadInfo> downloadInfoList = new ArrayList<>();
	private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap =
			new ConcurrentHashMap<>(5);

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}


	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	public int getDownloadListCount() {
		return downloadInfoList.size();
	}

	/**
	 * Cancels before removing from the list. The callback stays in callbackMap.
	 */
	public void removeDownload(int index) {
		stopDownload(downloadInfoList.get(index));
		downloadInfoList.remove(index);
	}

	public void removeDownload(DownloadInfo downloadInfo) {
		stopDownload(downloadInfo);
		downloadInfoList.remove(downloadInfo);
	}

	/**
	 * A new DownloadInfo is created for each call, and the target is resolved to an absolute path
	 * before being stored. The request uses the shared executor and cancel-fast mode, and its
	 * Cancelable is attached to the callback so the callback can stop itself.
	 */
	public synchronized void startDownload(String url, String label, String target, boolean
			autoResume, boolean autoRename) {
		String fileSavePath = new File(target).getAbsolutePath();
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setUrl(url);
		downloadInfo.setAutoRename(autoRename);
		downloadInfo.setAutoResume(autoResume);
		downloadInfo.setLabel(label);
		downloadInfo.setFileSavePath(fileSavePath);
		DownloadCallback callback = new DownloadCallback(downloadInfo);
		callback.setDownloadManager(this);
		RequestParams entity = new RequestParams(url);
		entity.setAutoResume(downloadInfo.isAutoResume());
		entity.setAutoRename(downloadInfo.isAutoRename());
		entity.setSaveFilePath(downloadInfo.getFileSavePath());
		entity.setExecutor(executor);
		entity.setCancelFast(true);
		Callback.Cancelable cancelable = os.http().get(entity, callback);
		callback.setCancelable(cancelable);
		callbackMap.put(downloadInfo, callback);
		// If an equal record is already listed, it is replaced at the same index so list order is
		// kept; otherwise the record is appended. Matching depends on DownloadInfo's equals.
		if (downloadInfoList.contains(downloadInfo)) {
			int indexOf = downloadInfoList.indexOf(downloadInfo);
			downloadInfoList.remove(downloadInfo);
			downloadInfoList.add(indexOf, downloadInfo);
		} else {
			downloadInfoList.add(downloadInfo);
		}
	}

	public void stopAllDownload() {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			// The map's value is a DownloadCallback used as a Cancelable. Records with no
			// registered callback are skipped.
			Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
			if (cancelable != null) {
				cancelable.cancel();
			}
		}
	}

	public void stopDownload(int index) {
		stopDownload(downloadInfoList.get(index));
	}

	public void stopDownload(DownloadInfo downloadInfo) {

		Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
		if (cancelable != null) {
			cancelable.cancel();
		}
	}

	/**
	 * Logs progress, completion, pause or error. On ERROR it also removes "splash_name_key" from
	 * the "splash_name_file" preferences. The list and map are not touched in any state.
	 */
	public void updateDownloadInfo(DownloadInfo downloadInfo) {
		switch (downloadInfo.getState()) {
			case STARTED:
				LogUtils.v("下载进度：" + downloadInfo.getProgress());
				break;
			case FINISHED:
				LogUtils.v("下载完成");
				break;
			case STOPPED:
				LogUtils.v("下载暂停");
				break;
			case ERROR:
				LogUtils.v("下载出错");
				SPUtils.getInstance("splash_name_file").remove("splash_name_key");
				break;
			default:
				break;
		}
	}
}
