package com.pm.window.adapter;

import android.widget.BaseAdapter;

/** Redraws an adapter's rows on the UI thread, e.g. when their icons are downloaded. */
class AppUiRefresher implements Runnable {

	private BaseAdapter adapter;

	AppUiRefresher(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		// Must run on the UI thread, e.g. through runOnUiThread.
		adapter.notifyDataSetChanged();
	}
}
