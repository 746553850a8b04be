package com.pm.window.view;

/** Fetches the weather and PM2.5 unless they were fetched today / this hour. */
class ToolLoadThread implements Runnable {

	ToolView view;

	ToolLoadThread(ToolView view) {
		this.view = view;
	}

	public void run() {
		// Both calls fetch from the network, so this must run off the UI thread.
		view.getWeather();
		view.getPm25();
	}
}
