package com.miretec.admanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.miretec.admanager.Banner;

/**
 * Keeps the outcome of every banner request: a count per app key, network type and result
 * ("suc", "fail", "click") in the preferences file PREFS_NAME.
 */
public class AdViewReqManager {
	public static final String PREFS_NAME = "com.miretec.admanager.req";

	private static AdViewReqManager instance;

	private final SharedPreferences prefs;

	private AdViewReqManager(Context context) {
		// Application context, so the singleton holds no activity.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context is used; later ones are ignored.
	 */
	public static synchronized AdViewReqManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdViewReqManager(context);
		}
		return instance;
	}

	public void storeInfo(Banner banner, int type, String result) {
		// e.g. app key "abc", type 3 and "click" give "abc_3_click".
		String key = banner.adManager.keyAdView + "_" + type + "_" + result;
		// Starts from 0 for a new key; commit writes before returning.
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}
}
