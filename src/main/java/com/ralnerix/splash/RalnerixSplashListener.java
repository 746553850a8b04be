package com.ralnerix.splash;

/**
 * The app implements this and sets it on RalnerixSplash.listener.
 */
public interface RalnerixSplashListener {
	/** The splash ad's page was closed. */
	public void onSplashClose();
}
