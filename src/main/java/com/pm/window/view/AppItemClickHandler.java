package com.pm.window.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pm.window.main.ContentActivity;

import org.json.JSONException;

/** A tap on an app opens its detail page (ContentActivity state 1). */
class AppItemClickHandler implements AdapterView.OnItemClickListener {

	private AppView view;

	AppItemClickHandler(AppView view) {
		this.view = view;
	}

	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		try {
			// Grid positions match wallList's indexes, because EndCallback fills the adapter from
			// that list.
			open(view, 1, view.wallList.getJSONObject(position).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Opens ContentActivity in state with data; st tells the game wall (1) from the app wall (2). */
	static void open(AppView view, int state, String data) {
		Intent intent = new Intent(view.context, ContentActivity.class);
		intent.putExtra("state", state);
		intent.putExtra("data", data);
		// st follows the view's isWall flag at the time of the tap, whatever the state.
		intent.putExtra("st", view.isWall ? 1 : 2);
		view.context.startActivity(intent);
	}
}
