/*
 * Shows the juzipm_connect_tip string as a short toast; showTip posts it to the main looper, so
 * any thread may run this task.
 */
package com.pm.window.main;

import com.pm.window.tool.ToolUtil;

/** The server's once-a-day hint (Init's isConnect). */
class ConnectPromptTask implements Runnable {

	private BigViewActivity activity;

	ConnectPromptTask(BigViewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ToolUtil.showTip(activity, activity.getString(BigViewActivity.res.getStringId("juzipm_connect_tip")));
	}
}
