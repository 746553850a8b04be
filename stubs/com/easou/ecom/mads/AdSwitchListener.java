package com.easou.ecom.mads;

/**
 * Stand-in for the Easou ad SDK's banner callbacks.
 */
public interface AdSwitchListener {
	void onReceiveAd();

	void onShowAd();

	void onClick();

	void onFailedToReceiveAd();
}
