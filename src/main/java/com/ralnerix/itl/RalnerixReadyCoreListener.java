package com.ralnerix.itl;

/**
 * How an interstitial adapter tells its core that its ad is ready to show.
 */
public interface RalnerixReadyCoreListener {
	/**
	 * adName names the network whose ad is ready.
	 */
	public void onReadyed(String adName);
}
