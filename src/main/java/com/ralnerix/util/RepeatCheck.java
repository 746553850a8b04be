package com.ralnerix.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class RepeatCheck {

	/**
	 * Package names of the apps installed on the device, as last read by getInstalledApps.
	 */
	public static ArrayList installedApps = new ArrayList();

	/**
	 * Each call replaces installedApps with a new list. If reading fails, the list holds the names
	 * added before the error, which may be none.
	 */
	public static ArrayList getInstalledApps(Context context) {
		ArrayList names = new ArrayList();
		try {
			List packages = context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				names.add(((PackageInfo) packages.get(i)).packageName);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getInstalledApps err:" + e);
		}
		installedApps = names;
		return names;
	}
}
