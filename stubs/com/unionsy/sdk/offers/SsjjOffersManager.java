package com.unionsy.sdk.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.unionsy.sdk.OnSsjjAdsListener;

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
		final Dialog dialog = new Dialog(activity);
		TextView wall = new TextView(activity);
		wall.setText("4399 offer wall: " + points + " points");
		wall.setTextColor(Color.BLACK);
		wall.setBackgroundColor(Color.rgb(255, 200, 80));
		wall.setGravity(Gravity.CENTER);
		wall.setOnClickListener(new View.OnClickListener() {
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
		dialog.setContentView(wall);
		dialog.show();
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
