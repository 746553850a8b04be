package com.ralnerix.controller;

import java.util.HashMap;

/**
 * The adapters whose clicked ad is open in RalnerixWebView, by the key the page was given
 * ("sendClickSingleton"); the page tells its adapter when it has loaded.
 */
public class AdapterRegistry {
	private static HashMap adapters;

	/**
	 * Synchronized so that two first calls make only one map. getAdapters returns null until load
	 * has run.
	 */
	public static synchronized void load() {
		if (adapters == null) {
			adapters = new HashMap();
		}
	}

	public static HashMap getAdapters() {
		return adapters;
	}
}
