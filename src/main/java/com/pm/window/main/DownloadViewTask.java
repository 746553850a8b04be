package com.pm.window.main;

import com.pm.window.tool.ToolUtil;

/** Asks for the app's download, starts it and loads the recommended apps that come with it. */
class DownloadViewTask implements Runnable {

	private ContentActivity activity;

	DownloadViewTask(ContentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ContentActivity.loadDownloadUrl(activity);
		// A null downloadInfo means the request failed: tip only, no download.
		if (activity.downloadInfo == null) {
			ToolUtil.showTip(activity, activity.getString(BigViewActivity.res.getStringId("juzipm_net_error")));
		} else {
			activity.wallArray = activity.downloadInfo.optJSONArray("wall");
			ContentActivity.downloader.download(activity.downloadInfo.optString("url"),
					activity.appInfo.optString("id") + ".apk", activity.downListener);
		}
		// Told on failure too, so message 4 still removes the loading view.
		activity.endListener.onConnectionEndListener();
	}
}
