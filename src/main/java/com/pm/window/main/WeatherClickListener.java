package com.pm.window.main;

import android.view.View;

/** Back from the cities goes to the provinces; back from the provinces closes. */
class WeatherClickListener implements View.OnClickListener {

	private WeatherActivity activity;

	WeatherClickListener(WeatherActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Only backButton returns to the provinces; any other view using this listener closes the
		// page.
		if (v == activity.backButton) {
			activity.postMessage(1);
		} else {
			activity.finish();
		}
	}
}
