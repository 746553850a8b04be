package com.unionsy.sdk;

import android.app.Activity;

/**
 * Stand-in for the 4399 ad SDK's set-up, which registers the app with the 4399 ad server: keeps
 * the app's id key; its ads show only once it is set.
 */
public class SsjjAdsManager {
	static String idKey;

	public static void init(Activity activity, String idKey, String appKey) {
		SsjjAdsManager.idKey = idKey;
	}

	static boolean ready() {
		return idKey != null && idKey.length() > 0;
	}
}
