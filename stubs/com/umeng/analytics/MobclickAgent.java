package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which sends the app's events to the Umeng server. There is
 * no server here: each event goes to the log.
 */
public class MobclickAgent {
	public static void onEvent(Context context, String event) {
		Log.i("MobclickAgent", "event: " + event);
	}
}
