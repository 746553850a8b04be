package cn.evvatec.ns.android.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The interstitial's close icon: takes the ad off the screen and stops its refresh.
 */
class InterstitialCloseClickListener implements View.OnClickListener {
	private final InterstitialAdView view;

	InterstitialCloseClickListener(InterstitialAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Refresh stops first, so no new ad is requested for a view being removed.
		view.cancelRefresh();
		ViewGroup parent = (ViewGroup) view.getParent();
		// Null when the view is already detached.
		if (parent != null) {
			parent.removeView(view);
		}
	}
}
