package com.pm.window.view;

/** Loads the page's app list and banners, then their banner images. */
class WallLoader implements Runnable {

	private AppView view;

	WallLoader(AppView view) {
		this.view = view;
	}

	public void run() {
		view.loadWallList();
		view.loadBannerList();
		view.worker.loadImages();
		// Called even when a load failed; EndCallback then shows the error view.
		view.endListener.onConnectionEndListener();
	}
}
