package com.easou.ecom.mads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plainad.PlainAd;

/**
 * Stand-in for the Easou ad SDK's interstitial, which loads an ad from the Easou ad server. There
 * is no ad server here: loadAd makes a plain ad naming the network ready once the main thread
 * runs (no ad when the slot id is empty); showAd puts it up in a dialog, a tap on it is a click
 * and closes it.
 */
public class InterstitialAdSwitch {
	private final String slotId;
	private InterstitialAdSwitchListener listener;
	private boolean ready = false;

	public InterstitialAdSwitch(Activity activity, InterstitialAd.AdSize size, String slotId) {
		this.slotId = slotId;
	}

	public void setInterstitialAdSwitchListener(InterstitialAdSwitchListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = slotId != null && slotId.length() > 0;
				if (listener != null) {
					if (ready) {
						listener.onReceiveAd();
					} else {
						listener.onFailedToReceiveAd();
					}
				}
			}
		});
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		ready = false;
		PlainAd.dialog(new Dialog(activity), activity, "easou interstitial ad", Color.WHITE,
				Color.rgb(192, 32, 32), 300, 250, new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onClick();
						}
					}
				}, new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onAdDismiss();
						}
					}
				}).show();
	}
}
