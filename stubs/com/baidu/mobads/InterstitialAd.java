package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
		final Dialog dialog = new Dialog(activity);
		TextView ad = new TextView(activity);
		ad.setText("baidu interstitial ad");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(32, 64, 192));
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClick(InterstitialAd.this);
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onAdDismissed();
				}
			}
		});
		float density = activity.getResources().getDisplayMetrics().density;
		dialog.setContentView(ad, new ViewGroup.LayoutParams((int) (300 * density), (int) (250 * density)));
		dialog.show();
		if (listener != null) {
			listener.onAdPresent();
		}
	}
}
