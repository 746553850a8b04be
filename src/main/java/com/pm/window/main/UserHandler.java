/*
 * Handles UserActivity's messages on its looper. Codes 1 to 5 switch screens. Codes 6 and 8 bind a
 * freshly loaded first page of records into the download or exchange screen, creating its adapter
 * and a list task as the pull listener. Codes 7 and 9 add a further page to the adapter made
 * earlier. Every list message ends in loaded, which updates the hint and releases the list.
 */
package com.pm.window.main;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pm.window.adapter.DownUserAdapter;
import com.pm.window.adapter.ExchangeUserAdapter;
import com.pm.window.pulltorefresh.PullToRefreshListView;

/**
 * UserActivity's screens: 1 login, 2 register, 3 records, 4 download records, 5 exchange records;
 * a loaded page of records: 6 the first of the downloads, 7 a further one, 8 the first of the
 * exchanges, 9 a further one.
 */
class UserHandler extends Handler {

	private UserActivity activity;

	UserHandler(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UserActivity.showLoginView(activity);
			break;
		case 2:
			UserActivity.showRegisterView(activity);
			break;
		case 3:
			UserActivity.showRecordView(activity);
			break;
		case 4:
			UserActivity.showDownView(activity);
			break;
		case 5:
			UserActivity.showExchangeView(activity);
			break;
		case 6:
		case 8:
			// Both first-page codes share the same lookups; only the page view, the adapter type
			// and the refresh task differ.
			ViewGroup page = (ViewGroup) (msg.what == 6 ? activity.downView : activity.exchangeView);
			page.removeView(activity.loadingView);
			activity.pullListView = (PullToRefreshListView) page.findViewById(BigViewActivity.res.getId("listView1"));
			activity.listView = activity.pullListView;
			activity.hintText = (TextView) page.findViewById(BigViewActivity.res.getId("textView3"));
			if (msg.what == 6) {
				activity.downAdapter = new DownUserAdapter(activity);
				activity.downAdapter.update(activity.dataArray);
				activity.listView.setAdapter(activity.downAdapter);
				// The new task serves later gestures: a pull reloads page 1 and a scroll to the
				// end loads more, each on a new thread.
				activity.pullListView.setOnRefreshListener(new DownListTask(activity));
			} else {
				activity.exchangeAdapter = new ExchangeUserAdapter(activity);
				activity.exchangeAdapter.update(activity.dataArray);
				activity.listView.setAdapter(activity.exchangeAdapter);
				activity.pullListView.setOnRefreshListener(new ExchangeListTask(activity));
			}
			loaded();
			break;
		case 7:
			// Needs the downAdapter made by an earlier message 6; dataArray holds just the page
			// that was loaded, which is passed to update_add.
			activity.downAdapter.update_add(activity.dataArray);
			activity.downAdapter.notifyDataSetChanged();
			loaded();
			break;
		case 9:
			activity.exchangeAdapter.update_add(activity.dataArray);
			activity.exchangeAdapter.notifyDataSetChanged();
			loaded();
			break;
		}
	}

	/**
	 * Without onRefreshComplete the list stays busy and never asks for another refresh or page.
	 */
	private void loaded() {
		activity.hintText.setText(activity.endOfList ? activity.getString(BigViewActivity.res.getStringId("juzipm_no_more")) : "");
		activity.pullListView.onRefreshComplete();
	}
}
