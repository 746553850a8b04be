/*
 * Turns a finger lift on the playing video into a click: the adapter stored under the page's send
 * count hears of it, and the ad's link opens in another app.
 */
package com.ralnerix.av;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.itl.InterstitialCache;
import com.ralnerix.model.obj.S2sEntity;

/**
 * A tap on the playing video opens the ad's page in the browser; its adapter hears the click.
 */
class VideoTouchListener implements View.OnTouchListener {
	private final RalnerixWebView view;

	VideoTouchListener(RalnerixWebView view) {
		this.view = view;
	}

	public boolean onTouch(View video, MotionEvent event) {
		// The ad entity is read again from the activity's intent on every touch event.
		S2sEntity entity = (S2sEntity) view.getIntent().getSerializableExtra("s2s");
		// Every touch event is consumed, but only ACTION_UP with a non-empty link acts, so down
		// and move events do nothing.
		if (event.getAction() != MotionEvent.ACTION_UP || TextUtils.isEmpty(entity.getLink())) {
			return true;
		}
		RalnerixAdapter adapter = InterstitialCache.getAdapter(view.interstitialSendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoSendClick();
		}
		view.focusLost = true;
		view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getLink())));
		return true;
	}
}
