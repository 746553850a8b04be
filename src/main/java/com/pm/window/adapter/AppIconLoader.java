/*
 * The run method walks the JSON array in order, hands each item's icon string to
 * ToolUtil.downloadFile, and calls onConnectionEndListener once when the loop ends.
 */
package com.pm.window.adapter;

import com.pm.window.listener.OnEndListener;
import com.pm.window.tool.ToolUtil;

import org.json.JSONArray;
import org.json.JSONException;

/** Downloads the "icon" of each item into the SD cache, then tells the adapter. */
class AppIconLoader implements Runnable {

	private JSONArray items;
	private OnEndListener listener;

	AppIconLoader(AppAdapter adapter) {
		this(adapter.items, adapter);
	}

	AppIconLoader(JSONArray items, OnEndListener listener) {
		this.items = items;
		this.listener = listener;
	}

	public void run() {
		for (int i = 0; i < items.length(); i++) {
			try {
				ToolUtil.downloadFile(items.getJSONObject(i).getString("icon"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		listener.onConnectionEndListener();
	}
}
