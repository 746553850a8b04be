package com.jallatix.android;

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
				final Dialog dialog = new Dialog(activity);
				TextView ad = new TextView(activity);
				ad.setText("jallatix ad");
				ad.setTextColor(Color.WHITE);
				ad.setBackgroundColor(Color.rgb(128, 0, 128));
				ad.setGravity(Gravity.CENTER);
				ad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onJallaTixPosterClick();
						}
						dialog.dismiss();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						if (listener != null) {
							listener.onJallaTixPosterClose();
						}
					}
				});
				float density = activity.getResources().getDisplayMetrics().density;
				dialog.setContentView(ad, new ViewGroup.LayoutParams((int) (size.width * density),
						(int) (size.height * density)));
				dialog.show();
			}
		});
	}
}
