package com.ralnerix.av;

import java.util.TimerTask;

/**
 * 2 s after a click page opens, the click counts even if the page is still loading.
 */
class PageCompleteTimerTask extends TimerTask {
	private final RalnerixWebView view;

	PageCompleteTimerTask(RalnerixWebView view) {
		this.view = view;
	}

	/**
	 * Runs on the Timer thread. The call is posted so notifyPageComplete runs on the view's
	 * handler thread.
	 */
	public void run() {
		view.handler.post(new Runnable() {
			public void run() {
				view.notifyPageComplete();
			}
		});
	}
}
