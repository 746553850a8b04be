package com.unionsy.sdk.offers;

/**
 * Stand-in for the 4399 offer wall's points callbacks.
 */
public interface OnPointsChangeListener {
	void onPointsChange(int deltaPoints, int remainPoints);

	void onFail(int code);
}
