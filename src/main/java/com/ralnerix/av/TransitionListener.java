package com.ralnerix.av;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Listens to the new ad's transition: the old ad is removed just after its out animation, and
 * the layout stops animating at the end.
 */
class TransitionListener implements Animation.AnimationListener {
	private final RalnerixLayout layout;
	private final ViewGroup oldView;

	TransitionListener(RalnerixLayout layout, ViewGroup oldView) {
		this.layout = layout;
		this.oldView = oldView;
	}

	public void onAnimationStart(Animation animation) {
		// The first ad has no old view, so no removal is scheduled.
		if (oldView != null) {
			RalnerixLayout.scheduleSubViewTimer(layout, oldView);
		}
	}

	public void onAnimationEnd(Animation animation) {
		// Cleared only at the end, so the layout counts the whole transition as running.
		layout.animating = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
