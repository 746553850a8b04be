package com.guohead.mix;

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
		final Dialog dialog = new Dialog(activity);
		TextView ad = new TextView(activity);
		ad.setText("mix ad");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(100, 60, 20));
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.mixViewDidClickedAd(tag);
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.mixViewDidClosed(tag);
			}
		});
		float density = activity.getResources().getDisplayMetrics().density;
		dialog.setContentView(ad, new ViewGroup.LayoutParams((int) (300 * density), (int) (250 * density)));
		dialog.show();
		listener.mixViewDidShowAd(tag);
	}
}
