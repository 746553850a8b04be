package com.unionsy.sdk.offers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.unionsy.sdk.OnSsjjAdsListener;

import plainad.PlainAd;

/**
 * Stand-in for the 4399 offer wall, whose offers and points live on the 4399 server. There is no
 * server here: the wall is a plain page naming the network in a dialog (a tap closes it), and the
 * points are kept in memory from 0; changePoints adds its change, or fails when the balance would
 * go below 0.
 */
public class SsjjOffersManager {
	private static int points = 0;

	public static void show(Activity activity, OnPointsChangeListener pointsListener,
			final OnSsjjAdsListener listener) {
		PlainAd.dialog(new Dialog(activity), activity, "4399 offer wall: " + points + " points",
				Color.BLACK, Color.rgb(255, 200, 80), -1, -1, null, new Runnable() {
					@Override
					public void run() {
						listener.onDismiss();
					}
				}).show();
		listener.onShow();
	}

	public static void changePoints(int delta, OnPointsChangeListener listener) {
		if (points + delta < 0) {
			listener.onFail(1);
			return;
		}
		points += delta;
		listener.onPointsChange(delta, points);
	}
}
