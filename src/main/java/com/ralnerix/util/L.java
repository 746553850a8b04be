package com.ralnerix.util;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log. d_developer is the line meant for the app's developer.
 */
public class L {

	/**
	 * Logs at info level, not debug, although the name says d.
	 */
	public static void d_developer(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
