package com.pm.window.main;

/** Loads the exchange records page by page, like DownListTask. */
class ExchangeListTask extends DownListTask {

	ExchangeListTask(UserActivity activity) {
		super(activity);
	}

	ExchangeListTask(UserActivity activity, boolean more) {
		super(activity, more);
	}

	@Override
	int load(boolean more) {
		UserActivity.loadExchangeList(activity);
		// 8 and 9 are UserHandler's first and further exchange pages.
		return more ? 9 : 8;
	}

	@Override
	DownListTask copy(boolean more) {
		// Overridden so refresh and load-more keep loading exchanges, not downloads.
		return new ExchangeListTask(activity, more);
	}
}
