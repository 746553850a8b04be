package com.priroren.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the SDK's interstitial ad dialog, which shows an ad from the priroren ad server.
 * There is no ad server here: it shows a plain ad naming the network, and a tap closes it.
 */
public class WaitingAdDialog extends Dialog {
	public WaitingAdDialog(Activity activity, String type) {
		super(activity);
		TextView ad = new TextView(activity);
		ad.setText("priroren ad");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(0, 96, 160));
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		float density = activity.getResources().getDisplayMetrics().density;
		setContentView(ad, new ViewGroup.LayoutParams((int) (300 * density), (int) (250 * density)));
	}
}
