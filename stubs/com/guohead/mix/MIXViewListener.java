package com.guohead.mix;

/**
 * Stand-in for the Guohead MIX SDK's interstitial callbacks (each with the ad's tag).
 */
public interface MIXViewListener {
	void mixViewPreloadSucceed(String tag);

	void mixViewNoAdWillPresent(String tag);

	void mixViewDidShowAd(String tag);

	void mixViewDidFailtoShowAd(String tag);

	void mixViewDidClickedAd(String tag);

	void mixViewDidClosed(String tag);
}
