package com.pm.window.listener;

import java.io.File;

/** Told by the Downloader, on its worker thread, how a download goes. */
public interface OnDownListener {

	/**
	 * Sent only when the whole percent changes, and never when the server gives no length.
	 */
	void onDownProgress(int percent);

	/** file is null when the download failed. */
	void onDownEnd(File file);
}
