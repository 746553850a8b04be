/*
 * Runs an SDK banner view whose library needs one-time initialisation. initAdapter calls
 * SsjjAdsManager.init only while the adManager flag is false, then sets the flag so the init call
 * is skipped on later runs. handle creates the view, pushes it onto the Banner and shows it.
 * onShow reports success, resets the rollover and schedules rotation, while onShowFailed detaches
 * the listener and reports failure.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.unionsy.sdk.OnSsjjAdsListener;
import com.unionsy.sdk.SsjjAdsManager;
import com.unionsy.sdk.SsjjAdsView;

/**
 * Represents a custom adapter to display 4399 ads in your application. 
 */
public class Sy4399Adapter extends BannerAdapter implements OnSsjjAdsListener {
	private SsjjAdsView ad;
	
	private static int networkType() {
        return 21;
    }
	
	public static void load(AdRegistry registry) {
    	try {
			if (Class.forName("com.unionsy.sdk.SsjjAdsView") != null) {
				registry.registerClass(networkType(), Sy4399Adapter.class);
			}
		} catch (ClassNotFoundException e) {}
    }

	@Override
	public void initAdapter(Banner adViewLayout, Ration ration) {
		Activity activity = adViewLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		// The flag lives on adManager rather than on this adapter, so any Banner sharing that
		// manager sees init as done.
		if (adViewLayout.adManager.get4399Init() == false) {
			DebugLog.i("#####Init 4399 from Banner,  ID_KEY: " + ration.key + "--APP_KEY: " + ration.key2);
			SsjjAdsManager.init(activity, ration.key, ration.key2);
			adViewLayout.adManager.set4399Init(true);
		}
	}

	@Override
	public void handle() {
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout == null) {
			return;
		}
		
		Activity activity = adViewLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		
		DebugLog.i("@@@@@Into 4399");
		
		ad = new SsjjAdsView(activity);
		ad.setOnSsjjAdsListener(this);
		adViewLayout.pushSubView(ad);
		// show is called only after the listener is set and the view is pushed, so onShow or
		// onShowFailed reaches this adapter.
		ad.show();
	}

	@Override
	public void onDismiss() {
		DebugLog.i("@@@@@4399 onDismiss");
	}

	@Override
	public void onShow() {
		DebugLog.i("@@@@@4399 onShow");
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			// Unlike the failure path, success leaves the listener attached.
			super.onSuccessed(adViewLayout, ration);
			adViewLayout.adManager.resetBannerRollover();
			adViewLayout.rotateThreadedDelayed();
		}
	}

	@Override
	public void onShowFailed() {
		DebugLog.i("@@@@@4399 onShowFailed");
		ad.setOnSsjjAdsListener(null);
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			super.onFailed(adViewLayout, ration);
		}
	}
	
}
