package com.ralnerix.av;

import android.media.MediaPlayer;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.itl.InterstitialCache;

/**
 * The video is ready: it plays, and its adapter hears that it is shown.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private final RalnerixWebView view;

	VideoPreparedListener(RalnerixWebView view) {
		this.view = view;
	}

	public void onPrepared(MediaPlayer player) {
		// Playback starts before the adapter hears of it, and it starts even when no adapter is
		// cached for the send count.
		view.startPlayback();
		RalnerixAdapter adapter = InterstitialCache.getAdapter(view.interstitialSendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoSendResult(true);
		}
	}
}
