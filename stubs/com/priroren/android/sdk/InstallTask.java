package com.priroren.android.sdk;

import android.util.Log;

/**
 * Stand-in for the SDK's task that reports the install of an ad's app (the pending APK at
 * SoftBroadcast.pendingIndex) to the priroren ad server. There is no ad server here: the report
 * goes to the log.
 */
class InstallTask extends Thread {
	InstallTask(SoftBroadcast receiver) {
	}

	@Override
	public void run() {
		ApkInfo apk = (ApkInfo) SoftBroadcast.pendingApks.get(SoftBroadcast.pendingIndex);
		Log.i("InstallTask", "installed " + apk.getFilePath());
	}
}
