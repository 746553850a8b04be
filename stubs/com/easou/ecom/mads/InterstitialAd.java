package com.easou.ecom.mads;

/**
 * Stand-in for the Easou ad SDK's interstitial sizes.
 */
public class InterstitialAd {
	public enum AdSize {
		SIZE_300x250
	}
}
