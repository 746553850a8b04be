package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import plainad.PlainAd;

/**
 * Stand-in for the Baidu ad SDK's banner view, which loads an ad from the Baidu ad server. There
 * is no ad server here: the view is a plain ad naming the network. Once the main thread runs it
 * reports the ad ready and shown, or, with no app id set (setAppSid), the failure; a tap is a
 * click.
 */
public class AdView extends TextView {
	static String appSid;
	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		PlainAd.view(this, "baidu ad", Color.WHITE, Color.rgb(32, 64, 192));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClick(new JSONObject());
				}
			}
		});
		final boolean hasId = hasAppSid();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (hasId) {
					listener.onAdReady(AdView.this);
					listener.onAdShow(new JSONObject());
				} else {
					listener.onAdFailed("no app id");
				}
			}
		});
	}

	static boolean hasAppSid() {
		return appSid != null && appSid.length() > 0;
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public static void setAppSec(Context context, String sec) {
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}
}
