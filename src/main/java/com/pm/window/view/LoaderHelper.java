package com.pm.window.view;

import com.pm.window.tool.ToolUtil;

import org.json.JSONException;

/** Downloads the banner images of an AppView into the SD cache. */
class LoaderHelper {

	private AppView view;

	LoaderHelper(AppView view) {
		this.view = view;
	}

	void loadImages() {
		// The null check sits in the loop condition, so a failed banner load downloads nothing; a
		// bad entry skips only itself.
		for (int i = 0; view.bannerList != null && i < view.bannerList.length(); i++) {
			try {
				ToolUtil.downloadFile(view.bannerList.getJSONObject(i).getString("img"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
