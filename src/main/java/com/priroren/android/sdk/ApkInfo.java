package com.priroren.android.sdk;

/**
 * An APK that the SDK downloaded and waits to see installed (SoftBroadcast.pendingApks).
 */
public class ApkInfo {
	/**
	 * Path of the downloaded file, fixed at construction.
	 */
	private final String filePath;

	public ApkInfo(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
