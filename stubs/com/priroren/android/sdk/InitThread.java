package com.priroren.android.sdk;

/**
 * Stand-in for the SDK's start-up thread, which registers the app with the priroren ad server and
 * fetches its ad settings. There is no ad server here: it fetches nothing and starts the update
 * thread.
 */
class InitThread extends Thread {
	@Override
	public void run() {
		AdManager.startUpdateThread();
	}
}
