package com.unionsy.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import plainad.PlainAd;

/**
 * Stand-in for the 4399 ad SDK's banner view, which shows an ad from the 4399 ad server. There is
 * no ad server here: it is a plain ad naming the network; show() reports it shown, or fails while
 * the SDK has no id key (SsjjAdsManager.init).
 */
public class SsjjAdsView extends TextView {
	private OnSsjjAdsListener listener;

	public SsjjAdsView(Activity activity) {
		super(activity);
		PlainAd.view(this, "4399 ad", Color.BLACK, Color.rgb(255, 160, 0));
	}

	public void setOnSsjjAdsListener(OnSsjjAdsListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (listener != null) {
			if (SsjjAdsManager.ready()) {
				listener.onShow();
			} else {
				listener.onShowFailed();
			}
		}
	}
}
