/*
 * Dispatches ContentActivity's messages on the looper it was created on: codes 1 to 3 build a
 * page, 4 swaps the loading view for a grid of wallArray, and 5 fills the screenshot views from
 * the SD cache.
 */
package com.pm.window.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pm.window.adapter.AppAdapter;
import com.pm.window.tool.ToolUtil;

/**
 * ContentActivity's pages: 1 app detail, 2 its download page, 3 banner page, 4 the loaded
 * recommendation grid, 5 the downloaded screenshots.
 */
class UiHandler extends Handler {

	private ContentActivity activity;

	UiHandler(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ContentActivity.buildContentView(activity);
			break;
		case 2:
			ContentActivity.buildDownloadView(activity);
			break;
		case 3:
			ContentActivity.buildBannerView(activity);
			break;
		case 4:
			((ViewGroup) activity.loadingView.getParent()).removeView(activity.loadingView);
			GridView grid = activity.gridView;
			AdapterView.OnItemClickListener listener = activity.wallItemClickListener;
			// With a banner loaded, the grid inside bannerView and the banner listener replace the
			// page's own grid and listener.
			if (activity.bannerInfo != null) {
				grid = activity.bannerGridView = (GridView) activity.bannerView
						.findViewById(BigViewActivity.res.getId("gridView1"));
				listener = activity.bannerItemClickListener;
			}
			AppAdapter adapter = new AppAdapter(activity);
			adapter.update(activity.wallArray);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(listener);
			break;
		case 5:
			// sch holds comma-separated URLs; only the first two are shown, each decoded from its
			// cached file, and a file not yet cached leaves its view as it was.
			String[] screenshots = activity.appInfo.optString("sch").split(",");
			Bitmap first = ToolUtil.getBitmapFromSDCard(screenshots[0]);
			if (first != null) {
				activity.screenshot1View.setImageBitmap(first);
			}
			if (screenshots.length > 1 && ToolUtil.getBitmapFromSDCard(screenshots[1]) != null) {
				activity.screenshot2View.setImageBitmap(ToolUtil.getBitmapFromSDCard(screenshots[1]));
			}
			break;
		}
	}
}
