package com.pm.window.main;

import android.view.View;

/**
 * Sends the exchange once the progress dialog shows. exchangePrize sets the points label, so it
 * runs on the UI thread (the manifest's target SDK 10 allows the network there).
 */
class SubmitClickListener implements View.OnClickListener, Runnable {

	private ExchangeActivity activity;

	SubmitClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ExchangeActivity.showProgressDialog(activity);
		// Posting to the view's queue lets the dialog show before exchangePrize takes over the UI
		// thread.
		v.post(this);
	}

	public void run() {
		ExchangeActivity.exchangePrize(activity);
	}
}
