package com.pm.window.main;

import com.pm.window.pulltorefresh.PullToRefreshListView;

/**
 * Loads the download records: the first page (anew when the list is pulled down), or the next
 * one when the list is scrolled to its end, until the server has no more.
 */
class DownListTask implements Runnable, PullToRefreshListView.OnRefreshListener {

	UserActivity activity;
	private boolean more;

	DownListTask(UserActivity activity) {
		this(activity, false);
	}

	DownListTask(UserActivity activity, boolean more) {
		this.activity = activity;
		this.more = more;
	}

	/** Loads a page; gives the message that shows it (first page, further page). */
	int load(boolean more) {
		UserActivity.loadDownList(activity);
		// 6 and 7 are UserHandler's first and further download pages; ExchangeListTask uses 8 and
		// 9.
		return more ? 7 : 6;
	}

	DownListTask copy(boolean more) {
		return new DownListTask(activity, more);
	}

	public void run() {
		if (!more) {
			// A first load starts again at page 1, so a pull-down replaces the list.
			UserActivity.resetPage(activity, 1);
		}
		activity.postMessage(load(more));
	}

	public void onRefresh() {
		new Thread(copy(false)).start();
	}

	public void onLoadMore() {
		if (activity.endOfList) {
			// Nothing more to load: release the list's busy flag, or it never asks again.
			activity.pullListView.onRefreshComplete();
		} else {
			new Thread(copy(true)).start();
		}
	}
}
