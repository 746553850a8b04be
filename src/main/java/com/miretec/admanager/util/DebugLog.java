/*
 * Each static method passes its message to android.util.Log at debug, info, warning or error
 * level; the two-argument forms also log the throwable's stack trace.
 */
package com.miretec.admanager.util;

import android.util.Log;

/**
 * The ad manager's log, over android.util.Log under one tag.
 */
public class DebugLog {
	private static final String TAG = "AdManager";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void w(String msg, Throwable e) {
		Log.w(TAG, msg, e);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable e) {
		Log.e(TAG, msg, e);
	}
}
