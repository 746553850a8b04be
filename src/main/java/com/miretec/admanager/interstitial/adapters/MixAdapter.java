/*
 * Connects the MIX SDK to the InterstitialAdAdapter contract as network type 33, registered only
 * when MIXView can be loaded. MIXView is driven through static calls: initAdapter initializes it
 * with ration.key and the activity and registers this adapter as listener. load() is empty because
 * the SDK preloads by itself. A preload callback for the "default" tag sets a static ready flag.
 * show() consumes that flag and displays the ad on the UI thread, and only a "default" no-ad
 * callback reaches the base onFailed.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.guohead.mix.MIXView;
import com.guohead.mix.MIXViewListener;
import com.umeng.analytics.MobclickAgent;

public class MixAdapter extends InterstitialAdAdapter implements MIXViewListener {

	/**
	 * Static, so it outlives adapter instances. Only the "default" tag sets it, and showing the ad
	 * clears it.
	 */
	private static boolean mAdsReady = false;

	private static int networkType() {
		return 33;
	}

    public static void load(AdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.guohead.mix.MIXView");
            if (clazz != null) {
                registry.registerInterstitialClass(networkType(), MixAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

	@Override
	public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
		// The event string is set before the activity check, so it changes even when SDK
		// initialization is skipped.
		umengEventInterstitialAdRequestString = "mixr";
		
		Activity activity = interstitialAd.activityReference.get();
		if (activity == null) {
			return;
		}
		
		DebugLog.i("-----Init Mix InterstitialAd, key = "+ration.key);
		MIXView.initWithID(ration.key,activity);
		// The listener is static in the SDK, so callbacks go to the most recently initialized
		// adapter instance.
		MIXView.setListener(this);
	}

	@Override
	public void load() {

	}
	
	@Override
	public boolean show() {
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd == null) {
			return true;
		}
		final Activity activity = interstitialAd.activityReference.get();
		if (activity == null) {
			return true;
		}
		
		if (mAdsReady) {
			// The flag is cleared before posting, so a second show() arriving before the next
			// preload returns false.
			mAdsReady = false;
			DebugLog.i("-----Show Mix InterstitialAd");
			//在主进程中执行run
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MIXView.showAd(activity, "");
					
				}
			});
			// Success is recorded when the show is posted, before the SDK reports the ad shown.
			super.onSuccessed(interstitialAd, ration);
			MobclickAgent.onEvent(activity,"mix");
			return true;
		} else {
			DebugLog.i("-----Mix InterstitialAd's not ready!");
			return false;
		}
	}
	@Override
	public void destroy() {
	}
	@Override
	public void mixViewDidClickedAd(String tag) {
		DebugLog.i("-----Mix mixViewDidClickedAd: " + tag);
	}
	
	@Override
	public void mixViewDidClosed(String tag) {
		DebugLog.i("-----Mix mixViewDidClosed: " + tag);
	}
	
	@Override
	public void mixViewDidFailtoShowAd(String tag) {
		// Only logged: the ready flag was already cleared by show(), and no failure is reported.
		DebugLog.w("-----Mix mixViewDidFailtoShowAd: " + tag);
	}
	
	@Override
	public void mixViewDidShowAd(String tag) {
		DebugLog.i("-----Mix mixViewDidShowAd: " + tag);
	}
	
	@Override
	public void mixViewNoAdWillPresent(String tag) {
		DebugLog.w("-----Mix mixViewNoAdWillPresent： " + tag);
		// Other tags are ignored, so only a missing "default" ad makes the base class load again.
		if (tag.equals("default")) {
			InterstitialAd interstitialAd = interstitialAdReference.get();
			if (interstitialAd != null) {
				super.onFailed(interstitialAd, ration);
			}
		}
	}
	
	@Override
	public void mixViewPreloadSucceed(String tag) {
		DebugLog.i("-----Mix mixViewPreloadSucceed: " + tag);
		// Preloads for any other tag leave the flag unchanged, so show() keeps returning false.
		if (tag.equals("default")) {
			mAdsReady = true;
		}
	}

}
