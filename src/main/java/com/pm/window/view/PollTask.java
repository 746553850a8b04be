package com.pm.window.view;

import java.util.TimerTask;

/** Turns the banner to the next one while the window has the focus. */
class PollTask extends TimerTask {

	private AppView view;

	PollTask(AppView view) {
		this.view = view;
	}

	public void run() {
		// Runs on the timer thread, so only the index moves here and the drawing is posted. A
		// single banner never turns.
		if (view.hasFocus && view.bannerList != null && view.bannerList.length() > 1) {
			view.position = (view.position + 1) % view.bannerList.length();
			view.handler.post(view.refreshTask);
		}
	}
}
