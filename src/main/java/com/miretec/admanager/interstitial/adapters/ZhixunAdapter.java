/*
 * Shows the priroren SDK waiting-ad dialog as an interstitial adapter registered under type 58.
 * initAdapter initializes the SDK with the ration key, show opens the dialog on the UI thread, and
 * destroy closes the SDK.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.priroren.android.sdk.AdManager;
import com.priroren.android.sdk.WaitingAdDialog;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

public class ZhixunAdapter extends InterstitialAdAdapter {

	private static int networkType() {
		return 58;
	}

	public static void load(AdRegistry registry) {
		try {
			if (Class.forName("com.priroren.android.sdk.WaitingAdDialog") != null)
				registry.registerInterstitialClass(networkType(),
						ZhixunAdapter.class);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
		umengEventInterstitialAdRequestString="zxr";
		Activity activity = interstitialAd.activityReference.get();
		if (activity != null) {
			// Runs on every initAdapter call, with no shared init flag as the Qumi and Sy4399
			// adapters use.
			AdManager.init(activity, ration.key, 4, false);
		}
	}

	/**
	 * Empty; the dialog is created fresh in show.
	 */
	@Override
	public void load() {
	}

	@Override
	public boolean show() {
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			final Activity activity = interstitialAd.activityReference.get();
			if (activity != null) {
				DebugLog.i("-----Show Zhixun InterstitialAd");
				// The dialog is built on the UI thread; success and the analytics event are
				// recorded right after posting, and true is returned on every path.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						new WaitingAdDialog(activity, "2").show();
					}
				});
				super.onSuccessed(interstitialAd, ration);
				MobclickAgent.onEvent(activity, "zx");
			}
		}
		return true;
	}

	@Override
	public void destroy() {
		AdManager.close();
	}

}
