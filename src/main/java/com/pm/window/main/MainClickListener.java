/*
 * Any click on the attached view creates the small floating window through MyWindowManager, with
 * MainActivity as the context.
 */
package com.pm.window.main;

import android.view.View;

import com.pm.window.view.MyWindowManager;

/** The button shows the floating ball. */
class MainClickListener implements View.OnClickListener {

	private MainActivity activity;

	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		MyWindowManager.createSmallWindow(activity);
	}
}
