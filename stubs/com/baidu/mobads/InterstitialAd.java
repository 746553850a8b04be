package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plainad.PlainAd;

/**
 * Stand-in for the Baidu ad SDK's interstitial, which loads an ad from the Baidu ad server. There
 * is no ad server here: loadAd makes a plain ad naming the network ready once the main thread
 * runs (or fails with no app id set, AdView.setAppSid); showAd puts it up in a dialog, a tap on it
 * is a click and closes it.
 */
public class InterstitialAd {
	private InterstitialAdListener listener;
	private boolean ready = false;

	public InterstitialAd(Activity activity) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		final boolean hasId = AdView.hasAppSid();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = hasId;
				if (listener != null) {
					if (hasId) {
						listener.onAdReady();
					} else {
						listener.onAdFailed("no app id");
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
		PlainAd.dialog(new Dialog(activity), activity, "baidu interstitial ad", Color.WHITE,
				Color.rgb(32, 64, 192), 300, 250, new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onAdClick(InterstitialAd.this);
						}
					}
				}, new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onAdDismissed();
						}
					}
				}).show();
		if (listener != null) {
			listener.onAdPresent();
		}
	}
}
