package com.pm.window.view;

import android.view.View;

/** A tap on the banner opens its page (ContentActivity state 2); one on the error view retries. */
class BannerClickHandler implements View.OnClickListener {

	private AppView view;

	BannerClickHandler(AppView view) {
		this.view = view;
	}

	public void onClick(View v) {
		// The error view and the banner share this listener.
		if (v == view.errorView) {
			view.init(view.isWall);
			return;
		}
		try {
			// The modulo keeps the index in range; an empty or null list ends in the catch.
			AppItemClickHandler.open(view, 2,
					view.bannerList.getJSONObject(view.position % view.bannerList.length()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
