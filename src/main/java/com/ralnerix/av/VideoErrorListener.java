/*
 * On a playback error, tells the adapter stored under the page's send count that the video failed,
 * then closes the page.
 */
package com.ralnerix.av;

import android.media.MediaPlayer;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.itl.InterstitialCache;

/**
 * The video cannot play: its adapter hears it and the interstitial closes.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private final RalnerixWebView view;

	VideoErrorListener(RalnerixWebView view) {
		this.view = view;
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		RalnerixAdapter adapter = InterstitialCache.getAdapter(view.interstitialSendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoSendResult(false);
		}
		view.videoView = null;
		view.finish();
		// True marks the error handled, so no completion callback follows.
		return true;
	}
}
