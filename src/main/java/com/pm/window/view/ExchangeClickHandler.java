package com.pm.window.view;

import android.content.Intent;
import android.view.View;

import com.pm.window.main.UserActivity;

/** The log-in dialog's button: closes it and opens the log-in screen. */
class ExchangeClickHandler implements View.OnClickListener {

	private UserView view;

	ExchangeClickHandler(UserView view) {
		this.view = view;
	}

	public void onClick(View v) {
		// view.dialog must be the dialog on screen; it is not checked for null.
		view.dialog.dismiss();
		view.context.startActivity(new Intent(view.context, UserActivity.class));
	}
}
