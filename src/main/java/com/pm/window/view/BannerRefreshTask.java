/*
 * Runs on the view's handler to show the banner at view.position and add its id to the
 * comma-separated "adidpv" list in view.rms. PollTask advances the position and EndCallback resets
 * it to 0 before posting this task.
 */
package com.pm.window.view;

import com.pm.window.tool.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows the banner at the current position and notes it as viewed (reported as Bannerpv). */
class BannerRefreshTask implements Runnable {

	private AppView view;

	BannerRefreshTask(AppView view) {
		this.view = view;
	}

	public void run() {
		if (view.imageView == null || view.bannerList == null || view.bannerList.length() == 0) {
			return;
		}
		try {
			JSONObject banner = view.bannerList.getJSONObject(view.position % view.bannerList.length());
			view.bitmap = ToolUtil.getBitmapFromSDCard(banner.getString("img"));
			if (view.bitmap != null) {
				view.imageView.setImageBitmap(view.bitmap);
			}
			String id = banner.getString("id");
			String viewed = view.rms.loadUser("adidpv");
			if (viewed == null) {
				view.rms.saveUser("adidpv", id);
			} else if (!("," + viewed + ",").contains("," + id + ",")) {
				view.rms.saveUser("adidpv", viewed + "," + id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
