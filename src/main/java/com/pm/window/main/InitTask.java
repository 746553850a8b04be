package com.pm.window.main;

/** On opening: registers the phone with the server and asks when the ads last changed. */
class InitTask implements Runnable {

	private BigViewActivity activity;

	InitTask(BigViewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The three requests run in turn on one thread, each after the one before ends.
		BigViewActivity.sendInit(activity);
		BigViewActivity.sendUserConnect(activity);
		BigViewActivity.checkAdUpdateTime(activity);
	}
}
