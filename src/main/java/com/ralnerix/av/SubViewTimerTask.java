package com.ralnerix.av;

import android.view.ViewGroup;

import java.util.TimerTask;

/**
 * Removes the old ad from the layout, on the layout's thread.
 */
class SubViewTimerTask extends TimerTask {
	private final RalnerixLayout layout;
	private final ViewGroup oldView;

	SubViewTimerTask(RalnerixLayout layout, ViewGroup oldView) {
		this.layout = layout;
		this.oldView = oldView;
	}

	/**
	 * Runs on the Timer thread. removeView has to run on the layout's thread, so the removal is
	 * posted.
	 */
	public void run() {
		layout.handler.post(new HideAnimationListener(layout, oldView));
	}
}
