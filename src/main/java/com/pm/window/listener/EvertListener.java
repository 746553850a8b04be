package com.pm.window.listener;

import android.database.ContentObserver;
import android.os.Handler;

import com.pm.window.view.ToolView;

/** Refreshes the tools page's toggles when the auto-rotate setting changes. */
public class EvertListener extends ContentObserver {

	private ToolView toolView;

	public EvertListener(ToolView toolView, Handler handler) {
		// Changes are delivered on this handler's thread.
		super(handler);
		this.toolView = toolView;
	}

	@Override
	public void onChange(boolean selfChange) {
		// selfChange is ignored; every change refreshes every toggle.
		toolView.updateToggles();
	}
}
