package com.pm.window.adapter;

/** Redraws the prize grid on the UI thread. */
class UserUiRefresher extends AppUiRefresher {

	UserUiRefresher(UserAdapter adapter) {
		// Same redraw for the user adapter; it must run on the UI thread.
		super(adapter);
	}
}
