/*
 * Maps each known button to a UserHandler screen code: 2 register, 1 login, 4 and 5 the record
 * lists, 3 the records screen. Any other view closes the activity.
 */
package com.pm.window.main;

import android.view.View;

/** Moves between the user screens; the record screen's button logs out; back closes. */
class UserClickListener implements View.OnClickListener {

	private UserActivity activity;

	UserClickListener(UserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v == activity.toRegisterButton) {
			activity.postMessage(2);
		} else if (v == activity.registerBackButton) {
			activity.postMessage(1);
		} else if (v == activity.recordDownItem) {
			activity.postMessage(4);
		} else if (v == activity.recordExchangeItem) {
			activity.postMessage(5);
		} else if (v == activity.downBackButton) {
			activity.postMessage(3);
		} else if (v == activity.recordButton) {
			// Logging out removes uid and username and clears complete_user, so the user page
			// initialises again the next time it is shown.
			activity.rms.saveUser("uid", null);
			activity.rms.saveUser("username", null);
			BigViewActivity.complete_user = false;
			activity.postMessage(1);
		} else {
			activity.finish();
		}
	}
}
