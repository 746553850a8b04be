package com.pm.window.tool;

import android.util.Log;

/** The plug-in's debug log. */
public class Diary {

	public static void out(String msg) {
		// Debug level under one tag, so filtering on "pm.window" shows every plug-in log.
		Log.d("pm.window", msg);
	}
}
