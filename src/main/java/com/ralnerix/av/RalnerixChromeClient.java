package com.ralnerix.av;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's progress in the progress view while it loads.
 */
class RalnerixChromeClient extends WebChromeClient {
	private final RalnerixWebView view;

	RalnerixChromeClient(RalnerixWebView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		view.progressBar.setProgress(progress);
		// The bar hides at 100 and shows again for any lower value, such as the start of a new
		// page.
		view.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
	}
}
