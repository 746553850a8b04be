package com.ralnerix.itl;

import com.ralnerix.adp.RalnerixAdapter;

import java.util.HashMap;

/**
 * The adapters of the video interstitials on screen, by the send count their RalnerixWebView was
 * given ("adsMogoInterstitialSendCount"); the page tells its adapter what the video does.
 */
public class InterstitialCache {
	private static final HashMap cache = new HashMap();

	public static HashMap getCache() {
		return cache;
	}

	/**
	 * Returns null for an unknown or null send count, so callers check the result.
	 */
	public static RalnerixAdapter getAdapter(String sendCount) {
		return (RalnerixAdapter) cache.get(sendCount);
	}

	/**
	 * Drops every cached adapter, whether its video is on screen or not.
	 */
	public static void clear() {
		cache.clear();
	}
}
