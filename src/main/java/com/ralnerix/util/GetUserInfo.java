package com.ralnerix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

public class GetUserInfo {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The Wi-Fi MAC address, or "" when it cannot be read.
	 */
	public static String getIDByMAC(Context context) {
		// Any failure while reading the Wi-Fi info is logged and the method falls through to "",
		// so callers never see an exception from here.
		try {
			WifiInfo info = ((WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getIDByMAC err:" + e);
		}
		return "";
	}

	/**
	 * The external storage path, or "" when it is not mounted.
	 */
	public static String getSDcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}
}
