package com.miretec.admanager;

/**
 * Told by a Banner when its ad is shown, clicked, or when its close button is pressed (the
 * receiver then calls setClosed).
 */
public interface BannerInterface {
	public void onDisplayAd();

	public void onClickAd();

	/**
	 * The banner does not close itself; the receiver calls setClosed(true).
	 */
	public void onClosedAd();
}
