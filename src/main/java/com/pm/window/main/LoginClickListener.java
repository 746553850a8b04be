package com.pm.window.main;

import android.view.View;
import android.widget.EditText;

import com.pm.window.tool.ToolUtil;

/** Logs in with the name and password typed, off the UI thread. */
class LoginClickListener implements View.OnClickListener, Runnable {

	UserActivity activity;
	String username, password;

	LoginClickListener(UserActivity activity) {
		this.activity = activity;
	}

	/** Shows the tip of that name. */
	void tip(String name) {
		ToolUtil.showTip(activity, activity.getString(BigViewActivity.res.getStringId(name)));
	}

	/** The fields' text, or null (with a tip) when one is empty. */
	String[] read(EditText... edits) {
		String[] texts = new String[edits.length];
		for (int i = 0; i < edits.length; i++) {
			texts[i] = edits[i].getText().toString().trim();
			// Text is trimmed first, so whitespace alone counts as empty; the first empty field
			// stops the check.
			if (texts[i].length() == 0) {
				tip("juzipm_input_empty");
				return null;
			}
		}
		return texts;
	}

	public void onClick(View v) {
		// A null result has already shown its tip, so nothing more is done.
		String[] texts = read(activity.loginUsernameEdit, activity.loginPasswordEdit);
		if (texts != null) {
			username = texts[0];
			password = texts[1];
			// The dialog shows before the thread starts; run dismisses it once the login call
			// returns.
			UserActivity.showProgress(activity);
			new Thread(this).start();
		}
	}

	public void run() {
		UserActivity.login(activity, username, password);
		activity.progressDialog.dismiss();
	}
}
