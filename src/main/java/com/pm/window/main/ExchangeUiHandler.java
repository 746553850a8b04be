/*
 * Runs on the looper of the thread that created it; any message code other than 1 is ignored.
 */
package com.pm.window.main;

import android.os.Handler;
import android.os.Message;

/** Message 1 builds ExchangeActivity's page. */
class ExchangeUiHandler extends Handler {

	private ExchangeActivity activity;

	ExchangeUiHandler(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ExchangeActivity.buildExchangeView(activity);
		}
	}
}
