/*
 * On any editor action, filters cityData by substring and hands the matches to weatherAdapter,
 * always consuming the action.
 */
package com.pm.window.main;

import android.view.KeyEvent;
import android.widget.TextView;

import org.json.JSONArray;

/** The search box: lists the cities whose name holds the text typed. */
class SearchActionListener implements TextView.OnEditorActionListener {

	private WeatherActivity activity;

	SearchActionListener(WeatherActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = v.getText().toString().trim();
		JSONArray found = new JSONArray();
		// A null cityData gives an empty list; an empty search text matches every city, since
		// contains("") is true.
		for (int i = 0; activity.cityData != null && i < activity.cityData.length(); i++) {
			if (activity.cityData.optString(i).contains(text)) {
				found.put(activity.cityData.optString(i));
			}
		}
		activity.weatherAdapter.updata(found);
		return true;
	}
}
