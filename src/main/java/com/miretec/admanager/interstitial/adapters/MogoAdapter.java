/*
 * Wraps the Ralnerix interstitial SDK as an interstitial adapter registered under type 6. The
 * static load registers the class only when the SDK class resolves. initAdapter builds the SDK
 * object and makes this adapter its listener, and show checks readiness and posts the display to
 * the UI thread. Success reaches the base class through onSuccessed in show and failure through
 * onFailed in the failure callback; the other SDK callbacks only log.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;
import android.view.View;

import com.ralnerix.adp.RalnerixCustomEventPlatformEnum;
import com.ralnerix.itl.RalnerixInterstitial;
import com.ralnerix.itl.RalnerixInterstitialListener;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

public class MogoAdapter extends InterstitialAdAdapter implements
		RalnerixInterstitialListener {

	/**
	 * Null until initAdapter runs with a live activity; show treats null as not ready.
	 */
	private RalnerixInterstitial ad;

	/**
	 * Returns null for every platform, so no custom-event adapter class is supplied.
	 */
	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			RalnerixCustomEventPlatformEnum platform) {
		return null;
	}

	private static int networkType() {
		return 6;
	}

	public static void load(AdRegistry registry) {
		// A missing SDK throws ClassNotFoundException, which is swallowed, so the network is
		// simply not registered.
		try {
			if (Class.forName("com.ralnerix.itl.RalnerixInterstitial") != null)
				registry.registerInterstitialClass(networkType(),
						MogoAdapter.class);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
		Activity activity = interstitialAd.activityReference.get();
		// If the activity has been collected, nothing is built and ad stays null.
		if (activity != null) {
			DebugLog.i("-----Init Mogo Interstitial Ad: " + ration.key);
			umengEventInterstitialAdRequestString = "mgr";
			this.ad = new RalnerixInterstitial(activity, ration.key, true);
			this.ad.setRalnerixInterstitialListener(this);
		}

	}

	/**
	 * Does nothing; readiness is polled in show through getInterstitialAdStart.
	 */
	@Override
	public void load() {

	}

	@Override
	public boolean show() {

		// Starts true, so a collected host or activity still returns true; only a null or unready
		// ad gives false.
		boolean result = true;
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			Activity activity = interstitialAd.activityReference.get();
			if (activity != null) {
				if (ad == null) {
					result = false;
				} else if (ad.getInterstitialAdStart()) {
					DebugLog.i("-----Show Mogo InterstitialAd");
					// The SDK display runs later on the UI thread, but onSuccessed and the
					// analytics event below fire right after posting, before it runs.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ad.showInterstitialAD();
						}
					});
					super.onSuccessed(interstitialAd, ration);
					MobclickAgent.onEvent(activity, "mg");
				} else {
					result = false;
					DebugLog.i("-----Mogo InterstitialAd's not ready!");
				}
			}
		}

		return result;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onInterstitialClickAd(String adName) {
		DebugLog.i("-----Mogo onInterstitialClickAd: " + adName);
	}

	@Override
	public boolean onInterstitialClickCloseButtonAd() {
		DebugLog.i("-----Mogo onInterstitialClickCloseButtonAd");
		return false;
	}

	@Override
	public void onInterstitialCloseAd(boolean isAutomaticClosing) {
		DebugLog.i("-----Mogo onInterstitialCloseAd, AutomaticClosing: " + isAutomaticClosing);
	}

	@Override
	public int onInterstitialFailed() {
		DebugLog.w("-----Mogo onInterstitialFailed");
		// Returns 600 after reporting onFailed while the host is alive, otherwise 0 with nothing
		// reported.
		int result = 0;
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			super.onFailed(interstitialAd, ration);
			result = 600;
		}
		return result;
	}

	@Override
	public View onInterstitialGetView() {
		DebugLog.i("-----Mogo onInterstitialGetView");
		return null;
	}

	@Override
	public void onInterstitialReadyed(String adName) {
		DebugLog.i("-----Mogo onInterstitialReadyed: " + adName);
	}

	@Override
	public void onInterstitialRealClickAd(String adName) {
		DebugLog.i("-----Mogo onInterstitialRealClickAd: " + adName);
	}

	@Override
	public void onInterstitialStartReady(String adName) {
		DebugLog.i("-----Mogo onInterstitialStartReady: " + adName);
	}

	@Override
	public int onInterstitialSucceed(String adName) {
		DebugLog.i("-----Mogo onInterstitialSucceed: " + adName);
		return 0;
	}

}
