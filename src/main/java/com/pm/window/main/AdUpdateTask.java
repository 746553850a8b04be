package com.pm.window.main;

/** When the server's game or app ads changed since they were last seen, their page reloads. */
class AdUpdateTask implements Runnable {

	private BigViewActivity activity;

	AdUpdateTask(BigViewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// A stored null also counts as changed, so the page loads once. uptimeGame must not be
		// null here.
		if (!activity.uptimeGame.equals(activity.rms.loadUser("uptime_game"))) {
			activity.rms.saveUser("uptime_game", activity.uptimeGame);
			// Clearing the flag makes ViewChangeListener load the game page again when it next
			// shows.
			BigViewActivity.complete_game = false;
		}
		if (!activity.uptimeApp.equals(activity.rms.loadUser("uptime_app"))) {
			activity.rms.saveUser("uptime_app", activity.uptimeApp);
			BigViewActivity.complete_app = false;
		}
	}
}
