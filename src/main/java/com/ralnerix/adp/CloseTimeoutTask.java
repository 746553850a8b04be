package com.ralnerix.adp;

import java.util.TimerTask;

/**
 * An interstitial shown 90 s ago that has not been closed counts as closed.
 */
class CloseTimeoutTask extends TimerTask {
	private final RalnerixInterstitialCustomEventPlatformAdapter adapter;

	CloseTimeoutTask(RalnerixInterstitialCustomEventPlatformAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Runs on the Timer's own thread, so onCloseTimeout is not called on the main thread.
	 */
	public void run() {
		RalnerixInterstitialCustomEventPlatformAdapter.onCloseTimeout(adapter);
	}
}
