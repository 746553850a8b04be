package com.pm.window.main;

/** A tap on one of the banner's apps opens its detail page. */
class BannerItemClickListener extends GridItemClickListener {

	/**
	 * Taps behave as on the grid: position indexes wallArray.
	 */
	BannerItemClickListener(ContentActivity activity) {
		super(activity);
	}
}
