package com.pm.window.main;

import android.view.View;

/** A tap beside the panel closes the big window. */
class BigLayoutClickListener implements View.OnClickListener {

	private BigViewActivity activity;

	BigLayoutClickListener(BigViewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// closing is set when the animation starts, so further taps do not restart it.
		if (!activity.closing) {
			activity.rootView.startAnimation(activity.closeAnimation);
		}
	}
}
