package com.pm.window.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of AppAdapter. */
class AppViewHolder {

	ImageView icon;
	TextView nameView;
	TextView legView;
	TextView downloadCountView;
	TextView juziView;
}
