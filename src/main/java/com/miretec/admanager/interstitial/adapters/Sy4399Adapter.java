/*
 * Drives the unionsy SDK pause-screen ad as an interstitial adapter registered under type 21, and
 * listens to its display events itself. initAdapter initializes the SDK unless the manager's flag
 * is set, load preloads the screen, and show displays it with this adapter as listener. Success is
 * reported when show is requested, the analytics event waits for onShow, and onShowFailed reports
 * a failure to the base class.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;
import com.unionsy.sdk.OnSsjjAdsListener;
import com.unionsy.sdk.SsjjAdsManager;
import com.unionsy.sdk.SsjjPauseScreenManager;

public class Sy4399Adapter extends InterstitialAdAdapter implements
		OnSsjjAdsListener {

	private static int networkType() {
		return 21;
	}

	public static void load(AdRegistry registry) {
		try {
			if (Class.forName("com.unionsy.sdk.SsjjPauseScreenManager") != null)
				registry.registerInterstitialClass(networkType(),
						Sy4399Adapter.class);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
		// Set before the activity check, so the label is assigned even when init is skipped.
		umengEventInterstitialAdRequestString="syr";
		Activity activity = interstitialAd.activityReference.get();
		if (activity != null) {
			// Shares the manager's 4399 flag with the offer-wall Sy4399 adapter, so
			// SsjjAdsManager.init is skipped once either has set it.
			if(!interstitialAd.adManager.get4399Init()){
				DebugLog.i("#####Init 4399 from Interstitial,  ID_KEY: " + ration.key + "--APP_KEY: " + ration.key2);
				SsjjAdsManager.init(activity, ration.key,
						ration.key2);
				interstitialAd.adManager.set4399Init(true);
			}
		}
	}

	@Override
	public void load() {
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			Activity activity = interstitialAd.activityReference.get();
			if (activity != null) {
				DebugLog.i("-----Load 4399 InterstitialAd");
				SsjjPauseScreenManager.preLoad(activity);
			}
		}
	}

	@Override
	public boolean show() {
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			Activity activity = interstitialAd.activityReference.get();
			if (activity != null) {
				DebugLog.i("-----Show 4399 InterstitialAd");
				// Passing this makes onShow, onDismiss and onShowFailed below receive the outcome;
				// onSuccessed is reported right away without waiting for them.
				SsjjPauseScreenManager.show(activity, this);
				super.onSuccessed(interstitialAd, ration);
			}
		}
		return true;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onDismiss() {
		// Only logs, and only while host and activity are alive.
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			Activity activity = interstitialAd.activityReference.get();
			if (activity != null) {
				DebugLog.i("-----4399 InterstitialAd onDismiss");
			}
		}

	}

	@Override
	public void onShow() {
		DebugLog.i("-----4399 InterstitialAd onShow");
		// The analytics event is sent here, once the SDK confirms display, rather than in show.
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			Activity activity = interstitialAd.activityReference.get();
			if (activity != null) {
				MobclickAgent.onEvent(activity, "sy");
			}
		}
	}

	@Override
	public void onShowFailed() {
		DebugLog.w("-----4399 InterstitialAd onShowFailed");
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			super.onFailed(interstitialAd, ration);
		}
	}

}
