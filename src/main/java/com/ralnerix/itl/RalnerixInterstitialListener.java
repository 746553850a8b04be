package com.ralnerix.itl;

import android.view.View;

import com.ralnerix.adp.RalnerixCustomEventPlatformEnum;

/**
 * What a RalnerixInterstitial tells the app about its ad.
 */
public interface RalnerixInterstitialListener {
	/** A network starts getting its ad ready. */
	public void onInterstitialStartReady(String adName);

	/** The ad is ready to show. */
	public void onInterstitialReadyed(String adName);

	/** The ad is shown. */
	public int onInterstitialSucceed(String adName);

	/**
	 * A click on the ad. onInterstitialRealClickAd follows once its page has loaded.
	 */
	public void onInterstitialClickAd(String adName);

	/** The clicked ad's page has loaded. */
	public void onInterstitialRealClickAd(String adName);

	/** Returns true when the app handles the close button itself; false closes the ad. */
	public boolean onInterstitialClickCloseButtonAd();

	public void onInterstitialCloseAd(boolean isAutomaticClosing);

	/** No ad could be got ready or shown. */
	public int onInterstitialFailed();

	public View onInterstitialGetView();

	/**
	 * Maps a custom event platform to its adapter class.
	 */
	public Class getCustomEvemtPlatformAdapterClass(RalnerixCustomEventPlatformEnum platform);
}
