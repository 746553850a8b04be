package com.ralnerix.adp;

import java.util.TimerTask;

/**
 * An adapter's request timer ran out.
 */
class TimeoutTask extends TimerTask {
	private final RalnerixAdapter adapter;

	TimeoutTask(RalnerixAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Runs on the Timer's own thread, not the main thread.
	 */
	public void run() {
		adapter.requestTimeOut();
	}
}
