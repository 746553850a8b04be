package com.ralnerix.controller.listener;

import android.view.ViewGroup;

/**
 * How an adapter reports its request to the core.
 */
public interface RalnerixCoreListener {
	/**
	 * Called when the adapter's request gives a view. type is passed to the core as it is.
	 */
	public void requestAdSuccess(ViewGroup adView, int type);

	public void requestAdFail(ViewGroup adView);
}
