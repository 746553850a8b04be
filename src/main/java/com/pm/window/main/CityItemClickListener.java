package com.pm.window.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONException;

/**
 * A province opens its cities (cityName holds the province's id, T_City.ProID); a city is saved
 * as the weather's city and the tools page fetches its weather when it shows again.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	private WeatherActivity activity;

	CityItemClickListener(WeatherActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hot-grid items are provinces: show that province's cities instead of saving.
		if (parent == activity.hotGrid) {
			try {
				activity.cityName = activity.hotData.getJSONObject(position).getString("id");
				activity.postMessage(2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		// The label view is named imageView1; its text is the city name saved.
		TextView name = (TextView) view.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.rms.saveUser("city", name.getText().toString());
		// Clearing the flag makes the tools page fetch the new city's weather.
		BigViewActivity.complete_tool = false;
		activity.finish();
	}
}
