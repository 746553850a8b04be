/*
 * Runs on a worker thread: each screenshot URL is cached on the SD card, then message 5 has
 * UiHandler show them.
 */
package com.pm.window.main;

import com.pm.window.tool.ToolUtil;

/** Downloads the app's screenshots, then has them shown. */
class ScreenshotLoader implements Runnable {

	private ContentActivity activity;
	private String[] screenshots;

	ScreenshotLoader(ContentActivity activity, String[] screenshots) {
		this.activity = activity;
		this.screenshots = screenshots;
	}

	public void run() {
		for (String screenshot : screenshots) {
			ToolUtil.downloadFile(screenshot);
		}
		// Posted whatever downloadFile returned; missing files leave their views unchanged.
		activity.postMessage(5);
	}
}
