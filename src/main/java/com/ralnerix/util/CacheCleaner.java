package com.ralnerix.util;

import com.ralnerix.adp.RalnerixAdapter;

public class CacheCleaner {

	/**
	 * Has every adapter in use clear its cache; each one leaves RalnerixAdapter.mogoAdapterList.
	 */
	public static void clearCache() {
		// Copied to an array first, because each clearCache removes its adapter from the list.
		Object[] adapters = RalnerixAdapter.mogoAdapterList.toArray();
		for (int i = 0; i < adapters.length; i++) {
			((RalnerixAdapter) adapters[i]).clearCache();
		}
	}
}
