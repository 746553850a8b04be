package com.pm.window.main;

import android.view.animation.Animation;

import com.pm.window.view.MyWindowManager;

/** When the big window has shrunk to the ball: the ball comes back and the window closes. */
class CloseAnimationListener implements Animation.AnimationListener {

	private BigViewActivity activity;

	CloseAnimationListener(BigViewActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
		// Set at the start so BigLayoutClickListener ignores taps while the window shrinks.
		activity.closing = true;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// The ball is created before the activity finishes.
		MyWindowManager.createSmallWindow(activity);
		activity.finish();
	}
}
