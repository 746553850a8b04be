package com.unionsy.sdk;

/**
 * Stand-in for the 4399 ad SDK's ad callbacks.
 */
public interface OnSsjjAdsListener {
	void onShow();

	void onShowFailed();

	void onDismiss();
}
