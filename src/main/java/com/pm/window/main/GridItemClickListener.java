/*
 * Opens a new ContentActivity for the tapped app with extras: state 1, the current sType as st,
 * and the app's JSON text as data. BannerItemClickListener inherits this same lookup.
 */
package com.pm.window.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

/** A tap on a recommended app opens its detail page. */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	private ContentActivity activity;

	GridItemClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent intent = new Intent(activity, ContentActivity.class);
			intent.putExtra("state", 1);
			intent.putExtra("st", activity.sType);
			// position indexes wallArray directly, so the grid must list wallArray in the same
			// order; a bad index throws JSONException, which is only logged, and nothing opens.
			intent.putExtra("data", activity.wallArray.getJSONObject(position).toString());
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
