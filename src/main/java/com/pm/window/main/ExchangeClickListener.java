/*
 * Closes ExchangeActivity whenever the view it is attached to is clicked; onClick never looks at
 * which view was tapped.
 */
package com.pm.window.main;

import android.view.View;

/** The exchange page's back button. */
class ExchangeClickListener implements View.OnClickListener {

	private ExchangeActivity activity;

	ExchangeClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
