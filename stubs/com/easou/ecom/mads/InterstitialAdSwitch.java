package com.easou.ecom.mads;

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
		final Dialog dialog = new Dialog(activity);
		TextView ad = new TextView(activity);
		ad.setText("easou interstitial ad");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(192, 32, 32));
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onAdDismiss();
				}
			}
		});
		float density = activity.getResources().getDisplayMetrics().density;
		dialog.setContentView(ad, new ViewGroup.LayoutParams((int) (300 * density), (int) (250 * density)));
		dialog.show();
	}
}
