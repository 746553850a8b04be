package com.ralnerix.av;

import com.ralnerix.itl.RalnerixConfigInterface;

/**
 * Run once per process after the first configuration: reads the installed apps.
 */
class InitialLoadTask implements Runnable {
	private final RalnerixLayout layout;

	InitialLoadTask(RalnerixLayout layout, RalnerixConfigInterface configInterface) {
		this.layout = layout;
	}

	/**
	 * The reading of the installed apps happens on whatever thread this is posted to.
	 */
	public void run() {
		RalnerixLayout.checkInstalledApps(layout);
	}
}
