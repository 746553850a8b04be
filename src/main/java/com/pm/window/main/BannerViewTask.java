package com.pm.window.main;

/** Loads the banner's apps, then has them shown. */
class BannerViewTask implements Runnable {

	private ContentActivity activity;

	BannerViewTask(ContentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ContentActivity.loadBannerDetail(activity);
		// Told after the load, whatever it found.
		activity.endListener.onConnectionEndListener();
	}
}
