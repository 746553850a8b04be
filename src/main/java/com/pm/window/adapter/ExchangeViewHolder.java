package com.pm.window.adapter;

import android.widget.TextView;

/** The views of one row of ExchangeUserAdapter. */
class ExchangeViewHolder {

	TextView nameView;
	TextView priceView;
	TextView statusView;
}
