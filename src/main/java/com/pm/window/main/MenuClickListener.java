package com.pm.window.main;

import android.view.View;

/** Each of the four menu buttons switches to its page. */
class MenuClickListener implements View.OnClickListener {

	private BigViewActivity activity;

	MenuClickListener(BigViewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		for (int i = 0; i < activity.menuButtons.length; i++) {
			if (v == activity.menuButtons[i]) {
				// Button index equals page index: button i scrolls to screen i.
				activity.mainscroll.snapToScreen(i);
			}
		}
	}
}
