package com.pm.window.main;

/** On closing: reports the banners viewed and the apps opened. */
class CleanupTask implements Runnable {

	private BigViewActivity activity;

	CleanupTask(BigViewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Both reports run in turn on one thread, banner views first.
		BigViewActivity.sendBannerPv(activity);
		BigViewActivity.sendAdCpc(activity);
	}
}
