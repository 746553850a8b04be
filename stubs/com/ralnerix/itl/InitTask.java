package com.ralnerix.itl;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralnerix.controller.adsmogoconfigsource.RalnerixConfigCenter;

/**
 * Stand-in for the SDK's task that fetches a new interstitial's configuration from the ad
 * server: loads the plain one of RalnerixConfigCenter, as ad type 8 (video) for type 3 and 128
 * (interstitial) otherwise, then tells the interstitial on its thread.
 */
class InitTask implements Runnable {
	private final RalnerixInterstitial interstitial;
	private final RalnerixConfigInterface configInterface;
	private final String appKey;
	private final int type;

	InitTask(RalnerixInterstitial interstitial, RalnerixConfigInterface configInterface,
			Activity activity, String appKey, boolean isRotate, int type, ViewGroup viewGroup) {
		this.interstitial = interstitial;
		this.configInterface = configInterface;
		this.appKey = appKey;
		this.type = type;
	}

	public void run() {
		RalnerixConfigCenter configCenter = new RalnerixConfigCenter(appKey, type == 3 ? 8 : 128);
		configCenter.load(false);
		interstitial.configCenter = configCenter;
		if (configInterface.isGetinfoRefresh()) {
			interstitial.handler.post(new Runnable() {
				public void run() {
					configInterface.isReadyLoadAd();
				}
			});
		}
	}
}
