package com.easou.ecom.mads;

/**
 * Stand-in for the Easou ad SDK's interstitial callbacks.
 */
public interface InterstitialAdSwitchListener {
	void onReceiveAd();

	void onFailedToReceiveAd();

	void onClick();

	void onAdDismiss();
}
