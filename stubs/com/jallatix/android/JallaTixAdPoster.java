package com.jallatix.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plainad.PlainAd;

/**
 * Stand-in for the jallatix ad SDK's poster (interstitial), which loads an ad from the jallatix ad
 * server. There is no ad server here: the poster is a plain ad naming the network, ready
 * (onJallaTixPosterPreShow) once the main thread has run; show() puts it up in a dialog, a tap on
 * it is a click and closes it (onJallaTixPosterClose).
 */
public class JallaTixAdPoster {
	private final Activity activity;
	private final JallaTixAdSize.Poster size;
	private JallaTixAdPosterListener listener;

	public JallaTixAdPoster(Activity activity, JallaTixAdSize.Poster size) {
		this.activity = activity;
		this.size = size;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onJallaTixPosterPreShow();
				}
			}
		});
	}

	public void setJallaTixAdPosterListener(JallaTixAdPosterListener listener) {
		this.listener = listener;
	}

	public void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlainAd.dialog(new Dialog(activity), activity, "jallatix ad", Color.WHITE,
						Color.rgb(128, 0, 128), size.width, size.height, new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onJallaTixPosterClick();
								}
							}
						}, new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onJallaTixPosterClose();
								}
							}
						}).show();
			}
		});
	}
}
