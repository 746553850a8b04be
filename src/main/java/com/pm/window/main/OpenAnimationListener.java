package com.pm.window.main;

import android.view.animation.Animation;

/** When the big window has opened, adds the other pages and starts watching the toggles. */
class OpenAnimationListener implements Animation.AnimationListener {

	private BigViewActivity activity;

	OpenAnimationListener(BigViewActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// Runs only when the open animation ends, not at its start or on repeats.
		BigViewActivity.initPages(activity);
	}
}
