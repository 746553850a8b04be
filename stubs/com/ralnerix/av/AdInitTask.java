package com.ralnerix.av;

import android.app.Activity;

import com.ralnerix.controller.adsmogoconfigsource.RalnerixConfigCenter;
import com.ralnerix.itl.RalnerixConfigInterface;

/**
 * Stand-in for the SDK's task that fetches a new layout's configuration from the ad server: loads
 * the plain one of RalnerixConfigCenter, then tells the layout on its thread.
 */
class AdInitTask implements Runnable {
	private final RalnerixLayout layout;
	private final RalnerixConfigInterface configInterface;
	private final String appId;
	private final int adType;

	AdInitTask(RalnerixLayout layout, RalnerixConfigInterface configInterface, Activity activity,
			String appId, int adType, boolean manualRefresh, int adWidth, int adHeight,
			boolean isSecondaryADEnabled) {
		this.layout = layout;
		this.configInterface = configInterface;
		this.appId = appId;
		this.adType = adType;
	}

	public void run() {
		RalnerixConfigCenter configCenter = new RalnerixConfigCenter(appId, adType);
		configCenter.load(false);
		layout.configCenter = configCenter;
		if (configInterface.isGetinfoRefresh()) {
			layout.handler.post(new Runnable() {
				public void run() {
					configInterface.isReadyLoadAd();
				}
			});
		}
	}
}
