/*
 * Copies view.weatherData and view.pm25Data into the page's views: the city, then the entry that
 * pickByHour chooses from "list", then a PM2.5 line. Each part is skipped while its data is null,
 * and a missing JSON key stops the rest with only a printed trace.
 */
package com.pm.window.view;

import android.widget.TextView;

import com.pm.window.main.BigViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows the city's weather for this time of day and its PM2.5. */
class WeatherRefresh implements Runnable {

	private ToolView view;

	WeatherRefresh(ToolView view) {
		this.view = view;
	}

	public void run() {
		try {
			if (view.weatherData != null) {
				text("textView2", view.weatherData.getString("city"));
				JSONObject now = view.pickByHour(view.weatherData.getJSONArray("list"));
				if (now != null) {
					view.weatherIcon.setImageResource(view.getWeatherIcon(now.getString("weather")));
					view.weatherText.setText(now.getString("weather"));
					view.temperatureText.setText(now.getString("temp"));
					view.windText.setText(now.getString("wind"));
					view.humidityText.setText(now.getString("humidity"));
					view.tempRangeText.setText(now.getString("range"));
				}
			}
			if (view.pm25Data != null) {
				text("textView5", "PM2.5 " + view.pm25Data.getString("pm25") + " " + view.pm25Data.getString("quality"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the view by resource name through BigViewActivity.res.
	 */
	private void text(String id, String text) {
		((TextView) view.findViewById(BigViewActivity.res.getId(id))).setText(text);
	}
}
