package com.pm.window.view;

import android.view.View;

/** A click on the ball opens the big window. */
class SmallViewClickHandler implements View.OnClickListener {

	private WindowSmallView view;

	SmallViewClickHandler(WindowSmallView view) {
		this.view = view;
	}

	public void onClick(View v) {
		// The static helper is given the ball that was clicked.
		WindowSmallView.openBigView(view);
	}
}
