package com.priroren.android.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's id and context, set by AdManager.init, and the network checks.
 */
class AdUtils {
	/**
	 * Static and null until AdManager.init runs.
	 */
	static String appKey;
	static String appId;
	static Context context;

	/** The type of the active network (ConnectivityManager.TYPE_...), or -1 without one. */
	static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// -1 is no TYPE_ constant, so it never matches a real network.
		return info == null ? -1 : info.getType();
	}

	static boolean isAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// isAvailable is not isConnected: it only means a connection is possible.
		return info != null && info.isAvailable();
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}
}
