package com.pm.window.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of UserAdapter. */
class UserViewHolder {

	ImageView icon;
	TextView priceView;
}
