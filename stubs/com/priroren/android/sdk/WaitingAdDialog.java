package com.priroren.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import plainad.PlainAd;

/**
 * Stand-in for the SDK's interstitial ad dialog, which shows an ad from the priroren ad server.
 * There is no ad server here: it shows a plain ad naming the network, and a tap closes it.
 */
public class WaitingAdDialog extends Dialog {
	public WaitingAdDialog(Activity activity, String type) {
		super(activity);
		PlainAd.dialog(this, activity, "priroren ad", Color.WHITE, Color.rgb(0, 96, 160), 300, 250, null,
				null);
	}
}
