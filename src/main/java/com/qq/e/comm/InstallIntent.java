/*
 * Builds a view intent that hands the APK at a file path to the package installer.
 */
package com.qq.e.comm;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The intent that installs a downloaded APK.
 */
public class InstallIntent {
	static Intent forApk(String path) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Needed when the intent is started from a context that is not an activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return install;
	}
}
