package com.ralnerix.itl;

import android.app.Activity;

import com.ralnerix.util.RepeatCheck;

/**
 * Run once per process after the first interstitial configuration: reads the installed apps.
 */
class InitialLoadTask implements Runnable {
	private final RalnerixInterstitial interstitial;

	InitialLoadTask(RalnerixInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	public void run() {
		Activity activity = (Activity) interstitial.activityReference.get();
		// The interstitial holds the activity weakly. Once the activity is gone, the apps are not
		// read.
		if (activity != null) {
			RepeatCheck.getInstalledApps(activity);
		}
	}
}
