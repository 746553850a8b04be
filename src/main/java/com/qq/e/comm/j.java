package com.qq.e.comm;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * DownloadService's downloads by url. A new one is saved in the "download" folder of the external
 * storage.
 */
public class j {
	private static final Map<String, i> downloads = new HashMap<String, i>();

	static synchronized i a(String url) {
		return downloads.get(url);
	}

	static synchronized i a(String url, String title) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), "download"),
				Integer.toHexString(url.hashCode()) + ".apk");
		i info = new i(url, title, file.getPath());
		downloads.put(url, info);
		return info;
	}
}
