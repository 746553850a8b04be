package cn.evvatec.ns.android.view;

/**
 * Requests the banner's next ad; the view's setAdView then schedules the refresh after it.
 */
class BannerRefreshTask implements Runnable {
	private final BannerAdView view;

	BannerRefreshTask(BannerAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Reads adRequest and adReqListener on each run, so the view's current ones are used.
		view.adRequest.requestAd("identifying_requestAd", view.adReqListener);
	}
}
