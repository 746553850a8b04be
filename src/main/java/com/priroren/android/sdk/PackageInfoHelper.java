package com.priroren.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Finds the installed application behind a running process's name.
 */
class PackageInfoHelper {
	private final PackageManager packageManager;

	PackageInfoHelper(Context context) {
		packageManager = context.getPackageManager();
	}

	/** The application installed under that package name, or null if there is none. */
	ApplicationInfo getApplicationInfo(String packageName) {
		try {
			// Flag 0 asks for no extra metadata.
			return packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
