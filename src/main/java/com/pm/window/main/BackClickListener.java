package com.pm.window.main;

import android.view.View;

/** The detail page's download area opens the download page; the back buttons close the page. */
class BackClickListener implements View.OnClickListener {

	private ContentActivity activity;

	BackClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Once the download view exists, a header tap closes the page instead of building it
		// again.
		if (v == activity.headerLayout && activity.downloadView == null) {
			activity.postMessage(2);
		} else {
			activity.finish();
		}
	}
}
