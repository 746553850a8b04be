package cn.evvatec.ns.android.view;

/**
 * Requests the interstitial's next ad; the view's setAdView then schedules the refresh after it.
 */
class InterstitialRefreshTask implements Runnable {
	private final InterstitialAdView view;

	InterstitialRefreshTask(InterstitialAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Reads adRequest and adReqListener on each run, so the view's current ones are used.
		view.adRequest.requestAd("identifying_requestAd", view.adReqListener);
	}
}
