package com.ralnerix.av;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * RalnerixWebView's progress view: a horizontal bar over the top of the page, out of 100.
 */
class PageProgressBar extends ProgressBar {
	PageProgressBar(Context context) {
		// The horizontal style makes a bar rather than a spinner. A max of 100 matches WebView's
		// progress.
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
