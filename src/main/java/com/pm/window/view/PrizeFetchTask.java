package com.pm.window.view;

/** Loads the prizes and the points, then shows them. */
class PrizeFetchTask implements Runnable {

	private UserView view;

	PrizeFetchTask(UserView view) {
		this.view = view;
	}

	public void run() {
		UserView.loadPrizeData(view);
		// Posted even when loading failed; the refresh task then shows the error view.
		view.handler.post(view.refreshTask);
	}
}
