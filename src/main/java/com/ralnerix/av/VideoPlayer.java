package com.ralnerix.av;

import android.content.Context;
import android.widget.VideoView;

/**
 * The video of RalnerixWebView's video interstitial.
 */
class VideoPlayer extends VideoView {
	/**
	 * Adds nothing to VideoView beyond the constructor.
	 */
	VideoPlayer(Context context) {
		super(context);
	}
}
