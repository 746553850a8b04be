/*
 * Drives the Qumi SDK pop-up ad as an interstitial adapter registered under type 45. initAdapter
 * connects the SDK unless the manager's flag says it is done, load asks the SDK to prepare a
 * pop-up, and show displays it and reports success.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.flyqumi.w.MiApiConnect;
import com.umeng.analytics.MobclickAgent;

public class QumiAdapter extends InterstitialAdAdapter {

	private static int networkType() {
		return 45;
	}

	public static void load(AdRegistry registry) {
		try {
			if (Class.forName("com.flyqumi.w.MiApiConnect") != null)
				registry.registerInterstitialClass(networkType(),
						QumiAdapter.class);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
		Activity activity = interstitialAd.activityReference.get();
		if (activity != null) {
			// The manager's Qumi flag is also read and set by the offer-wall Qumi adapter, so
			// ConnectMiApi is skipped once either has set it.
			if(!interstitialAd.adManager.getQumiInit()){
				DebugLog.i("-----init qumi: key : " + ration.key + "-key2: " + ration.key2);
				MiApiConnect.ConnectMiApi(activity, ration.key, ration.key2);
				interstitialAd.adManager.setQumiInit(true);
			}
			umengEventInterstitialAdRequestString="qmr";
		}
	}

	@Override
	public void load() {
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			Activity activity = interstitialAd.activityReference.get();
			if (activity != null) {
				DebugLog.i("-----Load Qumi InterstitialAd");
				// Each load asks the SDK instance for this activity to prepare a pop-up.
				MiApiConnect.getMiapiConnectInstance(activity).initPopAd(
						activity);
			}
		}
	}

	@Override
	public boolean show() {
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			Activity activity = interstitialAd.activityReference.get();
			if (activity != null) {
				DebugLog.i("-----Show Qumi InterstitialAd");
				MiApiConnect.getMiapiConnectInstance(activity).showPopUpAd(activity);
				super.onSuccessed(interstitialAd, ration);
				MobclickAgent.onEvent(activity, "qm");
			}
		}
		// True on every path: onSuccessed and the analytics event are recorded without any
		// readiness check, and a collected host or activity still returns true.
		return true;
	}

	@Override
	public void destroy() {

	}

}
