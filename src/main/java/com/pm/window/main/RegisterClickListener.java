/*
 * Reuses LoginClickListener's field reading, tips and threading, but reads three fields and calls
 * UserActivity.register; the worker thread dismisses the dialog once register returns.
 */
package com.pm.window.main;

import android.view.View;

/** Registers the name with the password typed twice, off the UI thread. */
class RegisterClickListener extends LoginClickListener {

	RegisterClickListener(UserActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		String[] texts = read(activity.registerUsernameEdit, activity.registerPasswordEdit, activity.registerConfirmEdit);
		// read has already shown its own tip when it returns null; only matching passwords reach
		// the worker thread.
		if (texts != null && !texts[1].equals(texts[2])) {
			tip("juzipm_password_mismatch");
		} else if (texts != null) {
			username = texts[0];
			password = texts[1];
			UserActivity.showProgress(activity);
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		UserActivity.register(activity, username, password);
		activity.progressDialog.dismiss();
	}
}
