package com.qq.e.comm;

import android.content.Context;

import java.io.File;

/**
 * Tells whether a download's file is already a whole APK, ready to install.
 */
public class ApkChecker {
	private final Context context;

	public ApkChecker(Context context) {
		this.context = context;
	}

	boolean isWholeApk(String path) {
		// getPackageArchiveInfo returns null for a partial or broken archive, so a half-finished
		// download fails the check.
		return new File(path).isFile() && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
	}
}
