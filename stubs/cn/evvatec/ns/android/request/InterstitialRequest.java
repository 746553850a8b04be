package cn.evvatec.ns.android.request;

import cn.evvatec.ns.android.view.AdRequestListenHandler;
import cn.evvatec.ns.android.view.InterstitialAdView;

/**
 * Stand-in for the request that fetches an interstitial ad from the evvatec ad server. There is
 * no ad server here: each request sets a plain ad naming the network on the view (setAdView),
 * then sends the success message (1) to the listener.
 */
public class InterstitialRequest {
	private final InterstitialAdView view;

	public InterstitialRequest(InterstitialAdView view, String appkey, String secretKey,
			String adSpaceId, String version, String netType, String adTestImage) {
		this.view = view;
	}

	public void requestAd(String tag, AdRequestListenHandler listener) {
		view.setAdView(BannerRequest.plainAd(view.getContext(), "evvatec interstitial ad"));
		BannerRequest.success(listener);
	}
}
