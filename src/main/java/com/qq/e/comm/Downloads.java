package com.qq.e.comm;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * DownloadService's downloads by url. A new one is saved in the "download" folder of the external
 * storage.
 */
public class Downloads {
	/**
	 * Keyed by url, so a second create for a url replaces the first entry.
	 */
	private static final Map<String, DownloadInfo> downloads = new HashMap<String, DownloadInfo>();

	/**
	 * Null for a url that was never created.
	 */
	static synchronized DownloadInfo get(String url) {
		return downloads.get(url);
	}

	static synchronized DownloadInfo create(String url, String title) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), "download"),
				Integer.toHexString(url.hashCode()) + ".apk");
		DownloadInfo info = new DownloadInfo(url, title, file.getPath());
		downloads.put(url, info);
		return info;
	}
}
