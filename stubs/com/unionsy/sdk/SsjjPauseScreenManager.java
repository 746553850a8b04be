package com.unionsy.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import plainad.PlainAd;

/**
 * Stand-in for the 4399 ad SDK's pause-screen ad (interstitial), which loads an ad from the 4399
 * ad server. There is no ad server here: preLoad readies a plain ad naming the network, show puts
 * it up in a dialog (onShow; a tap closes it: onDismiss), or fails when nothing was preloaded or
 * the SDK has no id key.
 */
public class SsjjPauseScreenManager {
	private static boolean loaded = false;

	public static void preLoad(Activity activity) {
		loaded = true;
	}

	public static void show(Activity activity, final OnSsjjAdsListener listener) {
		if (!loaded || !SsjjAdsManager.ready()) {
			listener.onShowFailed();
			return;
		}
		PlainAd.dialog(new Dialog(activity), activity, "4399 pause-screen ad", Color.BLACK,
				Color.rgb(255, 160, 0), 300, 250, null, new Runnable() {
					@Override
					public void run() {
						listener.onDismiss();
					}
				}).show();
		listener.onShow();
	}
}
