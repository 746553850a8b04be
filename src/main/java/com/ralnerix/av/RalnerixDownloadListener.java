package com.ralnerix.av;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.ralnerix.util.RalnerixUtil;
import com.ralnerix.util.RalnerixUtilTool;

/**
 * A download from the page goes to UpdateService when the app has the services, else to the
 * browser.
 */
class RalnerixDownloadListener implements DownloadListener {
	private final RalnerixWebView view;

	RalnerixDownloadListener(RalnerixWebView view) {
		this.view = view;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// Only the exact string "0" sends the download to the services. Null or any other value
		// opens the browser.
		if ("0".equals(RalnerixUtil.cpaServiceState)) {
			// The file name is guessed from the URL, the Content-Disposition and the MIME type.
			RalnerixUtilTool.downloadAPK(0, "", url,
					URLUtil.guessFileName(url, contentDisposition, mimetype), view);
		} else {
			view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
