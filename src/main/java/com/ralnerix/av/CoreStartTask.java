package com.ralnerix.av;

import android.app.Activity;

import com.ralnerix.controller.RalnerixCore;
import com.ralnerix.util.ResourceCache;

/**
 * Posted when the layout may show ads and its core is absent or stopped: makes the core, with
 * the layout's listener and close image, and starts it.
 */
class CoreStartTask implements Runnable {
	private final RalnerixLayout layout;

	CoreStartTask(RalnerixLayout layout) {
		this.layout = layout;
	}

	public void run() {
		Activity activity = (Activity) layout.activityReference.get();
		// The layout holds the activity weakly. Once the activity is gone, nothing is started.
		if (activity == null) {
			return;
		}
		if (layout.closeButtonDrawable == null) {
			layout.closeButtonDrawable = ResourceCache.getImage(activity,
					"adsmogo_fullad_close.png");
		}
		// An existing core is reused and only restarted, and it keeps its listener.
		if (layout.core == null) {
			layout.core = new RalnerixCore(layout);
			layout.core.setListener(layout.listener);
		}
		layout.core.start();
	}
}
