package com.guohead.mix;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plainad.PlainAd;

/**
 * Stand-in for the Guohead MIX SDK's interstitial, which preloads ads from the MIX ad server.
 * There is no ad server here: initWithID preloads a plain ad naming the network for the tag
 * "default" once the main thread runs (no ad with an empty id); showAd puts it up in a dialog, a
 * tap on it is a click and closes it.
 */
public class MIXView {
	private static MIXViewListener listener;

	public static void initWithID(final String id, Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (id != null && id.length() > 0) {
					listener.mixViewPreloadSucceed("default");
				} else {
					listener.mixViewNoAdWillPresent("default");
				}
			}
		});
	}

	public static void setListener(MIXViewListener mixListener) {
		listener = mixListener;
	}

	public static void showAd(Activity activity, final String tag) {
		PlainAd.dialog(new Dialog(activity), activity, "mix ad", Color.WHITE, Color.rgb(100, 60, 20),
				300, 250, new Runnable() {
					@Override
					public void run() {
						listener.mixViewDidClickedAd(tag);
					}
				}, new Runnable() {
					@Override
					public void run() {
						listener.mixViewDidClosed(tag);
					}
				}).show();
		listener.mixViewDidShowAd(tag);
	}
}
