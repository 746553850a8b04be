package com.ralnerix.av;

/**
 * Stand-in for the SDK's task that fetches the layout's configuration again every 30 minutes:
 * reloads the plain one of RalnerixConfigCenter.
 */
class RefreshTask implements Runnable {
	private final RalnerixLayout layout;

	RefreshTask(RalnerixLayout layout) {
		this.layout = layout;
	}

	public void run() {
		if (layout.configCenter != null) {
			layout.configCenter.load(true);
		}
	}
}
