package com.pm.window.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pm.window.view.ToolView;

/** Refreshes the tools page's toggles when the airplane mode changes. */
public class AirplaneListener extends BroadcastReceiver {

	private ToolView toolView;

	public AirplaneListener(ToolView toolView) {
		this.toolView = toolView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Rereads every toggle, not only airplane mode.
		toolView.updateToggles();
	}
}
