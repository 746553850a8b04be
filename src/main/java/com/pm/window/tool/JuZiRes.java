package com.pm.window.tool;

import android.content.Context;

/** Looks up the plug-in's resources by name, so it works inside any host app's package. */
public class JuZiRes {

	private Context context;

	public JuZiRes(Context context) {
		this.context = context;
	}

	private int get(String name, String type) {
		// Looks up by name in the host's package; an unknown name gives 0, not an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getLayoutId(String name) {
		return get(name, "layout");
	}

	public int getId(String name) {
		return get(name, "id");
	}

	public int getDrawableId(String name) {
		return get(name, "drawable");
	}

	public int getStringId(String name) {
		return get(name, "string");
	}
}
