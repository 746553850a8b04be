package com.pm.window.view;

/** Fetches the weather and PM2.5 anew, e.g. for a newly chosen city. */
class ToolUpdateThread extends ToolLoadThread {

	ToolUpdateThread(ToolView view) {
		super(view);
	}

	public void run() {
		// Clearing the saved day and hour defeats the once-a-day and once-an-hour checks, so both
		// are fetched again.
		view.rms.saveUser("day", null);
		view.rms.saveUser("hour", null);
		super.run();
	}
}
