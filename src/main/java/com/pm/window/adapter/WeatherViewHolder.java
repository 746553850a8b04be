package com.pm.window.adapter;

import android.widget.TextView;

/** The views of one row of WeatherAdapter. */
class WeatherViewHolder {

	TextView infoView;
}
