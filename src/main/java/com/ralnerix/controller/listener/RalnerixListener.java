package com.ralnerix.controller.listener;

import android.view.ViewGroup;

import com.ralnerix.adp.RalnerixCustomEventPlatformEnum;

/**
 * What a RalnerixLayout tells the app about its banner.
 */
public interface RalnerixListener {
	/**
	 * Called as a network's request starts, with that network's name.
	 */
	public void onRequestAd(String adName);

	public void onReceiveAd(ViewGroup adView, String adName);

	public void onFailedReceiveAd();

	public void onClickAd(String adName);

	/** The clicked ad's page has loaded. */
	public void onRealClickAd();

	/** Returns true when the app handles the close itself; false hides the layout. */
	public boolean onCloseAd();

	public void onCloseMogoDialog();

	/**
	 * Maps a custom event platform to its adapter class.
	 */
	public Class getCustomEvemtPlatformAdapterClass(RalnerixCustomEventPlatformEnum platform);
}
