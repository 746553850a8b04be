package com.qq.e.a;

import android.util.Log;

/**
 * Stand-in for the GDT SDK's error report to its server: a() starts a report, a(path, value) sends
 * one. There is no server here: the report goes to the log.
 */
public class a {
	public static void a() {
	}

	public static void a(String path, String value) {
		Log.w("com.qq.e.a", path + " " + value);
	}
}
