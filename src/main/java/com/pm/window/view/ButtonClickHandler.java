package com.pm.window.view;

import android.content.Intent;
import android.view.View;

import com.pm.window.main.UserActivity;

/** The user button opens the user screens; a tap on the error view retries. */
class ButtonClickHandler implements View.OnClickListener {

	private UserView view;

	ButtonClickHandler(UserView view) {
		this.view = view;
	}

	public void onClick(View v) {
		// The error view shares this listener; init loads the page again.
		if (v == view.errorView) {
			view.init();
		} else {
			view.context.startActivity(new Intent(view.context, UserActivity.class));
		}
	}
}
