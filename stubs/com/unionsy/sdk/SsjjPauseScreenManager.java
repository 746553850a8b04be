package com.unionsy.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the 4399 ad SDK's pause-screen ad (interstitial), which loads an ad from the 4399
 * ad server. There is no ad server here: preLoad readies a plain ad naming the network, show puts
 * it up in a dialog (onShow; a tap closes it: onDismiss), or fails when nothing was preloaded or
 * the SDK has no id key.
 */
public class SsjjPauseScreenManager {
	private static boolean loaded = false;

	public static void preLoad(Activity activity) {
		loaded = true;
	}

	public static void show(Activity activity, final OnSsjjAdsListener listener) {
		if (!loaded || !SsjjAdsManager.ready()) {
			listener.onShowFailed();
			return;
		}
		final Dialog dialog = new Dialog(activity);
		TextView ad = new TextView(activity);
		ad.setText("4399 pause-screen ad");
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.rgb(255, 160, 0));
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onDismiss();
			}
		});
		float density = activity.getResources().getDisplayMetrics().density;
		dialog.setContentView(ad, new ViewGroup.LayoutParams((int) (300 * density), (int) (250 * density)));
		dialog.show();
		listener.onShow();
	}
}
