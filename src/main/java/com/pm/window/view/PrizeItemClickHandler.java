package com.pm.window.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pm.window.main.ExchangeActivity;

import org.json.JSONException;

/** A tap on a prize opens its exchange page; a user not logged in is asked to log in first. */
class PrizeItemClickHandler implements AdapterView.OnItemClickListener {

	private UserView view;

	PrizeItemClickHandler(UserView view) {
		this.view = view;
	}

	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// A missing saved uid means no log-in, so the dialog offers it instead of the exchange
		// page.
		if (view.rms.loadUser("uid") == null) {
			UserView.showExchangeDialog(view);
			return;
		}
		try {
			Intent intent = new Intent(view.context, ExchangeActivity.class);
			// Grid positions match prizeWall's indexes, because PrizeRefreshTask fills the adapter
			// from it.
			intent.putExtra("data", view.prizeWall.getJSONObject(position).toString());
			view.context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
