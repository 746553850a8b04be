package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK's interstitial callbacks.
 */
public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdClick(InterstitialAd ad);

	void onAdDismissed();

	void onAdFailed(String reason);
}
