package com.pm.window.view;

import android.content.Intent;
import android.view.View;

import com.pm.window.main.WeatherActivity;

/** A tap on the weather opens the city choice. */
class ToolClickHandler implements View.OnClickListener {

	private ToolView view;

	ToolClickHandler(ToolView view) {
		this.view = view;
	}

	public void onClick(View v) {
		// v is not used: any view this listener is set on opens the city choice.
		view.context.startActivity(new Intent(view.context, WeatherActivity.class));
	}
}
