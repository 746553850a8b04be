package com.ralnerix.av;

import android.view.ViewGroup;

import com.ralnerix.controller.RalnerixCore;

/**
 * Started when a new ad is in the layout: counts its impression, off the main thread.
 */
class ImpressionThread extends Thread {
	private final RalnerixLayout layout;
	private final ViewGroup adView;

	ImpressionThread(RalnerixLayout layout, ViewGroup adView) {
		this.layout = layout;
		this.adView = adView;
	}

	public void run() {
		// Read once into a local so that a core cleared meanwhile is not used after the check.
		RalnerixCore core = layout.core;
		if (core != null) {
			core.countImpression(adView);
		}
	}
}
