package com.pm.window.adapter;

import android.widget.ImageView;

/** The views of one row of ToolAdapter. */
class ToolViewHolder {

	ImageView icon;
}
