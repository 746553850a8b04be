package com.ralnerix.av;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands tel:, market: and media links to other apps, and switches the bar between stop while a
 * page loads and refresh when it has loaded, which also completes the click.
 */
class RalnerixWebClient extends WebViewClient {
	private final RalnerixWebView view;

	RalnerixWebClient(RalnerixWebView view) {
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// A result of -1 means an ordinary link, which the WebView loads itself. Any other value
		// means the link was handled elsewhere.
		return view.handleSpecialUrl(url) != -1;
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		RalnerixWebView.showStopButton(view);
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		RalnerixWebView.updateNavigationButtons(view);
		// Called here and by the 2 s timer, so notifyPageComplete can run more than once per
		// click.
		view.notifyPageComplete();
	}
}
