/*
 * Banner adapter for com.easou.ecom.mads.AdSwitchLayout. load registers it as network type 34 when
 * that class can be found, and handle builds a banner-type layout keyed by ration.key and adds it
 * to the banner. The receive and fail callbacks turn the outcome into BannerAdapter success or
 * failure handling. initAdapter does nothing because the key goes straight into the layout's
 * constructor.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.easou.ecom.mads.AdSwitchLayout;
import com.easou.ecom.mads.AdSwitchListener;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

public class EasouAdapter extends BannerAdapter implements AdSwitchListener {
	private static int networkType() {
		return 34;
	}

	public static void load(AdRegistry registry) {
		try {
			Class<?> adViewClass = Class
					.forName("com.easou.ecom.mads.AdSwitchLayout");
			if (adViewClass != null)
				registry.registerClass(networkType(), EasouAdapter.class);
		} catch (ClassNotFoundException e) {
			return;
		}
	}

	/**
	 * Non-null from handle until the first receive or fail callback, each of which detaches the
	 * listener and clears this field.
	 */
	private AdSwitchLayout ad;

	public EasouAdapter() {
	}

	// 初始化adapter
	@Override
	public void initAdapter(Banner adViewLayout, Ration ration) {

	}

	// 在Adapter中处理对应的广告商的广告请求的执行入口
	@Override
	public void handle() {
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			Activity activity = adViewLayout.activityReference.get();
			if (activity != null) {
				DebugLog.i("@@@@@Into Easou");
				ad = new AdSwitchLayout(activity,AdSwitchLayout.AdType.BANNER, ration.key);
				ad.setAdSwitchListener(this);
				adViewLayout.AddSubView(ad);
			}
		}
	}

	@Override
	public void onClick() {
		DebugLog.i("@@@@@Easou onClick!");
	}

	@Override
	public void onFailedToReceiveAd() {
		DebugLog.w("@@@@@Easou receive ad failed");
		// Listener and field are cleared before the banner is checked, so this adapter stops
		// listening even when the banner is gone.
		ad.setAdSwitchListener(null);
		ad = null;
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			super.onFailed(adViewLayout, ration);
		}
	}

	@Override
	public void onReceiveAd() {
		// The null check means only the first onReceiveAd after handle counts; later calls find ad
		// cleared and do nothing.
		if (ad != null) {
			DebugLog.i("@@@@@Easou success");
			ad.setAdSwitchListener(null);
		ad = null;
			Banner adViewLayout = bannerReference.get();
			if (adViewLayout != null) {
				// Same success sequence as the other banner adapters: store success, count an
				// impression, reset the rollover, then schedule a delayed rotation.
				super.onSuccessed(adViewLayout, ration);
				adViewLayout.reportImpression();
				adViewLayout.adManager.resetBannerRollover();
				adViewLayout.rotateThreadedDelayed();
			}
		}
	}

	@Override
	public void onShowAd() {
		DebugLog.i("@@@@@Easou onShowAd");
	}

}
