package com.pm.window.adapter;

import android.widget.TextView;

/** The views of one row of DownUserAdapter. */
class UserDownViewHolder {

	TextView nameView;
	TextView winView;
}
