package com.pm.window.tool;

import android.content.Context;
import android.content.SharedPreferences;

/** The plug-in's stored values (user, caches, banner timer). */
public class Rms {

	private SharedPreferences prefs;

	public Rms(Context context) {
		// One private preferences file holds every plug-in value.
		prefs = context.getSharedPreferences("juzipm", Context.MODE_PRIVATE);
	}

	/** The stored value, or null. */
	public String loadUser(String key) {
		return prefs.getString(key, null);
	}

	/** Stores value; null removes the key. */
	public void saveUser(String key, String value) {
		if (value == null) {
			// commit writes before returning, so a load right after sees the change.
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, value).commit();
		}
	}

	/** The banner rotation period in ms (5 s until the server sends one). */
	public int loadTimer() {
		return prefs.getInt("timer", 5000);
	}

	public void saveTimer(int ms) {
		prefs.edit().putInt("timer", ms).commit();
	}
}
