package com.easou.ecom.mads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import plainad.PlainAd;

/**
 * Stand-in for the Easou ad SDK's banner view, which loads an ad from the Easou ad server. There
 * is no ad server here: the view is a plain ad naming the network; once the main thread runs it
 * reports the ad received and shown, or no ad when the slot id is empty; a tap is a click.
 */
public class AdSwitchLayout extends TextView {
	public enum AdType {
		BANNER
	}

	private AdSwitchListener listener;

	public AdSwitchLayout(Activity activity, AdType type, final String slotId) {
		super(activity);
		PlainAd.view(this, "easou ad", Color.WHITE, Color.rgb(192, 32, 32));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (slotId == null || slotId.length() == 0) {
					listener.onFailedToReceiveAd();
					return;
				}
				listener.onReceiveAd();
				if (listener != null) {
					listener.onShowAd();
				}
			}
		});
	}

	public void setAdSwitchListener(AdSwitchListener listener) {
		this.listener = listener;
	}
}
