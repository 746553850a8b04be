package com.priroren.android.sdk;

/**
 * Stand-in for the SDK's thread that fetches the ad list from the priroren ad server. There is no
 * ad server here, so there are no ads to fetch and it ends at once.
 */
class UpdateThread extends Thread {
	@Override
	public void run() {
	}
}
