package cn.evvatec.ns.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Requests a new ad for the banner when the network is up, and stops its refresh while the
 * network is down.
 */
class BannerConnectivityReceiver extends BroadcastReceiver {
	private final BannerAdView view;

	BannerConnectivityReceiver(BannerAdView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network (null) counts as down. A connected network requests an ad at once,
		// without waiting for the scheduled refresh.
		if (network != null && network.isConnected()) {
			view.refreshTask.run();
		} else {
			view.cancelRefresh();
		}
	}
}
