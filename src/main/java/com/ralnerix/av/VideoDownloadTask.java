package com.ralnerix.av;

import java.io.File;

/**
 * Saves the video for the next time it is shown; a partial file is dropped.
 */
class VideoDownloadTask implements Runnable {
	private final String url;
	private final String path;

	VideoDownloadTask(RalnerixWebView view, String url, String path) {
		this.url = url;
		this.path = path;
	}

	public void run() {
		// On failure the file at path is deleted, so the next showing does not read a partial
		// video.
		if (!RalnerixWebView.downloadFile(url, path)) {
			new File(path).delete();
		}
	}
}
