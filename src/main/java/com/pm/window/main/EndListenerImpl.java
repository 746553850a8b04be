package com.pm.window.main;

import com.pm.window.listener.OnEndListener;

/** The recommended apps are loaded: show their grid. */
class EndListenerImpl implements OnEndListener {

	private ContentActivity activity;

	EndListenerImpl(ContentActivity activity) {
		this.activity = activity;
	}

	public void onConnectionEndListener() {
		// Message 4 replaces the loading view with the grid of wallArray.
		activity.postMessage(4);
	}
}
