package com.pm.window.view;

/** Built by ToolView's constructor and never run: the view starts its ToolLoadThread itself. */
class ToolInitTask {

	/**
	 * view is ignored.
	 */
	ToolInitTask(ToolView view) {
	}
}
