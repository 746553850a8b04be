package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import plainad.PlainAd;

/**
 * Stand-in for the GDT (QQ) ad SDK's banner view, which fetches an ad from the GDT ad server.
 * There is no ad server here: the view is a plain ad naming the network; fetchAd reports it
 * received once the main thread runs, or no ad when the app id is empty.
 */
public class AdView extends TextView {
	private final String appId;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String appId, String placeId) {
		super(activity);
		this.appId = appId;
		PlainAd.view(this, "qq ad", Color.WHITE, Color.rgb(0, 140, 140));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void fetchAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (appId != null && appId.length() > 0) {
					listener.onAdReceiv();
				} else {
					listener.onNoAd();
				}
			}
		});
	}
}
