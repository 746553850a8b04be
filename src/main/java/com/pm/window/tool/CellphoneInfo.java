package com.pm.window.tool;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** The phone's identity as the server requests carry it. */
public class CellphoneInfo {

	private String imei = "000000000000000";
	private String imsi = "";
	private String strOpt = "";
	private String appk;

	/** readPhone: read IMEI, IMSI and operator from the telephony service. */
	public CellphoneInfo(Context context, boolean readPhone) {
		// appk is the host app's package, set even when the phone is not read.
		appk = context.getPackageName();
		if (readPhone) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// Each value keeps its default when the service returns null.
				strOpt = tm.getSimOperator() != null ? tm.getSimOperator() : strOpt;
				imsi = tm.getSubscriberId() != null ? tm.getSubscriberId() : imsi;
				imei = tm.getDeviceId() != null ? tm.getDeviceId() : imei;
			} catch (Exception e) {
				// no phone permission on this device: the defaults stay
				Diary.out("phone info: " + e);
			}
		}
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getAppk() {
		return appk;
	}

	public String getMkt() {
		return PmConfig.mkt;
	}

	public String getVersionSDK() {
		// Sent as a decimal string, e.g. "10".
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getStrOpt() {
		return strOpt;
	}
}
