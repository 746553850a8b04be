package com.flyqumi.w;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import plainad.PlainAd;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Qumi SDK's connection to the Qumi server, which serves its pop-up ads, its
 * offer wall and the user's points. There is no server here: the pop-up ad and the wall are plain
 * pages naming the network in a dialog (a tap closes them), and the points are kept in memory
 * from 0; spending more than the balance fails.
 */
public class MiApiConnect {
	private static MiApiConnect instance;
	private WeakReference<Activity> activity;
	private boolean popAdReady = false;
	private int points = 0;

	public static void ConnectMiApi(Activity activity, String appId, String appSecret) {
		getMiapiConnectInstance(activity);
	}

	public static synchronized MiApiConnect getMiapiConnectInstance() {
		if (instance == null) {
			instance = new MiApiConnect();
		}
		return instance;
	}

	public static MiApiConnect getMiapiConnectInstance(Activity activity) {
		MiApiConnect connect = getMiapiConnectInstance();
		connect.activity = new WeakReference<Activity>(activity);
		return connect;
	}

	public void initPopAd(Activity activity) {
		popAdReady = true;
	}

	public void showPopUpAd(Activity activity) {
		if (popAdReady) {
			popAdReady = false;
			page(activity, "qumi ad", 300, 250);
		}
	}

	public void showOffers(MiApiNotifier notifier) {
		Activity activity = this.activity == null ? null : this.activity.get();
		if (activity != null) {
			page(activity, "qumi offer wall: " + points + " points", -2, -2);
		}
	}

	public void showpoints(MiApiNotifier notifier) {
		notifier.getUpdatePoints(points);
	}

	public void spendPoints(MiApiNotifier notifier, int amount) {
		if (amount > points) {
			notifier.getUpdatePointsFailed("not enough points");
			return;
		}
		points -= amount;
		notifier.getUpdatePoints(points);
	}

	/** A dialog naming the network, of the given size in dp (-2: its text's size). */
	private static void page(final Activity activity, final String text, final int width, final int height) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlainAd.dialog(new Dialog(activity), activity, text, Color.WHITE, Color.rgb(0, 150, 70),
						width, height, null, null).show();
			}
		});
	}
}
