package com.ralnerix.av;

import android.view.View;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.itl.InterstitialCache;

/**
 * The video interstitial's close button: its adapter hears it and the interstitial closes.
 */
class VideoCloseListener implements View.OnClickListener {
	private final RalnerixWebView view;

	VideoCloseListener(RalnerixWebView view) {
		this.view = view;
	}

	public void onClick(View button) {
		RalnerixAdapter adapter = InterstitialCache.getAdapter(view.interstitialSendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoSendCloseed();
		}
		// Clearing videoView before finishing ends PlaybackThread's loop and stops the tip from
		// updating.
		view.videoView = null;
		view.finish();
	}
}
