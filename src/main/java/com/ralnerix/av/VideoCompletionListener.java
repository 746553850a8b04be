package com.ralnerix.av;

import android.media.MediaPlayer;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.itl.InterstitialCache;

/**
 * The video has played to its end: its adapter hears it and the interstitial closes.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final RalnerixWebView view;

	VideoCompletionListener(RalnerixWebView view) {
		this.view = view;
	}

	public void onCompletion(MediaPlayer player) {
		RalnerixAdapter adapter = InterstitialCache.getAdapter(view.interstitialSendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoEndSendResult();
		}
		// Clearing videoView ends PlaybackThread's loop. The adapter is told before the activity
		// finishes.
		view.videoView = null;
		view.finish();
	}
}
