/*
 * Callbacks for an interstitial being closed, either automatically or otherwise.
 */
package com.ralnerix.itl;

public interface RalnerixInterstitialCloseedListener {

	void onInterstitialAutomaticClosingCloseed();
	void onInterstitialCloseed(); 
}
