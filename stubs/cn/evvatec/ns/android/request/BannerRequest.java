package cn.evvatec.ns.android.request;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.evvatec.ns.android.view.AdRequestListenHandler;
import cn.evvatec.ns.android.view.BannerAdView;

import plainad.PlainAd;

/**
 * Stand-in for the request that fetches a banner ad from the evvatec ad server. There is no ad
 * server here: each request sets a plain ad naming the network on the view (setAdView), then
 * sends the success message (1) to the listener.
 */
public class BannerRequest {
	private final BannerAdView view;

	public BannerRequest(BannerAdView view, String appkey, String secretKey, String adSpaceId,
			String version, String netType, String adTestImage) {
		this.view = view;
	}

	public void requestAd(String tag, AdRequestListenHandler listener) {
		view.setAdView(plainAd(view.getContext(), "evvatec banner ad"));
		success(listener);
	}

	static View plainAd(Context context, String name) {
		return PlainAd.view(new TextView(context), name, Color.WHITE, Color.rgb(0, 128, 64));
	}

	static void success(AdRequestListenHandler listener) {
		if (listener != null) {
			listener.sendEmptyMessage(1);
		}
	}
}
