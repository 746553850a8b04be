/*
 * Banner adapter around com.baidu.mobads.AdView. load registers this class under network type 38
 * only when that SDK class can be found, initAdapter passes the ration's key and key2 to the SDK,
 * and handle creates the view, listens to it and adds it to the banner layout. Ready and failure
 * callbacks feed the shared BannerAdapter bookkeeping and drive the banner's rotation, a click is
 * reported to the banner, and the show, switch and video callbacks only log or do nothing.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;
import android.content.Context;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

import org.json.JSONObject;

public class AdBaiduAdapter extends BannerAdapter implements
		com.baidu.mobads.AdViewListener {
	private static int networkType() {
		return 38;
	}

	/**
	 * A ClassNotFoundException is swallowed, so without the SDK type 38 simply stays unregistered
	 * and BannerAdapter.handle treats such rations as unknown.
	 */
	public static void load(AdRegistry registry) {
		try {
			Class<?> adViewClass = Class
					.forName("com.baidu.mobads.AdView");
			if (adViewClass != null)
				registry.registerClass(networkType(), AdBaiduAdapter.class);
				
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * Set to the view created in handle, replaced by the view passed to onAdReady, and dropped in
	 * clean.
	 */
	private com.baidu.mobads.AdView ad;

	public AdBaiduAdapter() {
	}
	


	// 初始化adapter
	public void initAdapter(Banner adViewLayout, Ration ration) {
		Context context = adViewLayout.activityReference.get();
		
		//应用唯一ID
		com.baidu.mobads.AdView.setAppSid(context,ration.key);
		//应用接入密钥
		com.baidu.mobads.AdView.setAppSec(context,ration.key2);
	}

	// 在Adapter中处理对应的广告商的广告请求的执行入口
	@Override
	public void handle() {
		// Both references are weak, so the banner or its activity may already be gone; then no
		// view is created and no listener is attached.
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			Activity activity = adViewLayout.activityReference.get();
			if (activity != null) {
				DebugLog.i("@@@@@Into Baidu");
				ad = new com.baidu.mobads.AdView(activity);
				ad.setListener(this);
				adViewLayout.AddSubView(ad);
			}
		}
	}

	public void onAdClick(JSONObject info) {
		DebugLog.i("@@@@@Baidu onAdClick");
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			adViewLayout.reportClick();
		}
	}

	public void onAdFailed(String reason) {
		DebugLog.i("@@@@@Baidu onAdFailed, reason=" + reason);
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			// onFailed records a "fail" entry and rotates the banner with argument 1; the listener
			// is detached afterwards so this view stops calling back here.
			super.onFailed(adViewLayout, ration);
			ad.setListener(null);
		}
	}

	public void onAdReady(com.baidu.mobads.AdView adView) {
		DebugLog.i("@@@@@Baidu onAdReady");
		//保证异步操作的有效性
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			// Success runs in a fixed order: record "suc", report an impression, reset the banner
			// rollover, then schedule the next rotation with rotateThreadedDelayed.
			ad = adView;
			super.onSuccessed(adViewLayout, ration);
			adViewLayout.reportImpression();
			adViewLayout.adManager.resetBannerRollover();
			adViewLayout.rotateThreadedDelayed();
		}
	}

	public void onAdShow(JSONObject info) {
		DebugLog.i("@@@@@Baidu onAdShow");
		
	}

	public void onAdSwitch() {
		DebugLog.i("@@@@@Baidu onAdSwitch");
	}

	public void onVideoClickAd() {
		
	}

	public void onVideoClickClose() {
		
	}

	public void onVideoClickReplay() {
		
	}

	public void onVideoError() {
		
	}

	public void onVideoFinish() {
		
	}

	public void onVideoStart() {
		
	}

	/**
	 * BannerAdapter.handle calls this on the previous adapter before building a new one; here it
	 * only drops the view reference after the base clean.
	 */
	public void clean() {
		super.clean();
		try {
			if (ad != null) {
				ad = null;
			}
		} catch (Exception e) {
		}
	}
	
}
