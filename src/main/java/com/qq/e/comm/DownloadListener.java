package com.qq.e.comm;

/**
 * Listens to DownloadService's downloads (DownloadService.downloadListener).
 */
public interface DownloadListener {
	void onStarted(DownloadInfo info);

	void onDownloaded(DownloadInfo info);

	void onFailed(DownloadInfo info);

	/** Already downloaded: straight to install. */
	void onAlreadyDownloaded(DownloadInfo info);
}
