package com.ralnerix.adp;

/**
 * Tells an interstitial adapter's core, on the interstitial's thread, that the ad is ready.
 */
class ReadyNotifyTask implements Runnable {
	private final RalnerixInterstitialCustomEventPlatformAdapter adapter;

	ReadyNotifyTask(RalnerixInterstitialCustomEventPlatformAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Only forwards the call. The poster picks the thread by where it posts this.
	 */
	public void run() {
		adapter.callbackReady();
	}
}
