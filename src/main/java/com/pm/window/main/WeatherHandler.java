package com.pm.window.main;

import android.os.Handler;
import android.os.Message;

/** WeatherActivity's screens: 1 the provinces, 2 the cities of the province chosen. */
class WeatherHandler extends Handler {

	private WeatherActivity activity;

	WeatherHandler(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message numbers are ignored; 2 needs cityName set first.
		if (msg.what == 1) {
			WeatherActivity.showHotView(activity);
		} else if (msg.what == 2) {
			WeatherActivity.showCityView(activity);
		}
	}
}
