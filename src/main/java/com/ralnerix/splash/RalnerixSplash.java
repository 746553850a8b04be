package com.ralnerix.splash;

/**
 * The splash ad's state that its click page (RalnerixWebView with "isSplash") reads.
 */
public class RalnerixSplash {
	/**
	 * Static and shared, so there is one splash listener per process. It may be null and is read
	 * when the page closes.
	 */
	public static RalnerixSplashListener listener;
}
