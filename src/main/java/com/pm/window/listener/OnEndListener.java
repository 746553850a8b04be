package com.pm.window.listener;

/** Told when a background load has ended. */
public interface OnEndListener {

	/**
	 * EndListenerImpl only posts message 4, so this may be called off the UI thread.
	 */
	void onConnectionEndListener();
}
