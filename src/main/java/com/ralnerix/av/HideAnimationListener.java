package com.ralnerix.av;

import android.view.ViewGroup;

/**
 * Run halfway through a container transition, when the old ad has turned away: removes it so
 * that the new one turns in.
 */
class HideAnimationListener implements Runnable {
	private final RalnerixLayout layout;
	private final ViewGroup oldView;

	HideAnimationListener(RalnerixLayout layout, ViewGroup oldView) {
		this.layout = layout;
		this.oldView = oldView;
	}

	public void run() {
		// A first ad has no old view. Null leaves the layout as it is.
		if (oldView != null) {
			layout.removeView(oldView);
		}
	}
}
