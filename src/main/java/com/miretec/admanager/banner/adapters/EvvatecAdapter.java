/*
 * Bridges an SDK banner view into the Banner rotation. load registers the adapter only when the
 * SDK class is present. handle builds a BannerAdView from the ration's three keys and attaches it
 * to the Banner. The request listener then reports the outcome: on success the adapter reports
 * success and an impression, resets the rollover and schedules the next rotation, and on either
 * failure callback it reports failure. Every callback first detaches the listener and drops the
 * adapter's view reference.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import cn.evvatec.ns.android.view.AdRequestListenHandler;
import cn.evvatec.ns.android.view.BannerAdView;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

/**
 * Represents a custom adapter to display Evvatec ads in your application. 
 */
public class EvvatecAdapter extends BannerAdapter {
	private BannerAdView ad;
	
	/**
	 * Key under which AdRegistry maps this adapter class; load passes it to registerClass.
	 */
	private static int networkType() {
        return 31;
    }
	
	/**
	 * Registers this adapter only when the Evvatec SDK class is on the classpath. Without it,
	 * ClassNotFoundException is swallowed and the network stays unregistered.
	 */
	public static void load(AdRegistry registry) {
    	try {
			if (Class.forName("cn.evvatec.ns.android.view.BannerAdView") != null) {
				registry.registerClass(networkType(), EvvatecAdapter.class);
			}
		} catch (ClassNotFoundException e) {}
    }

	@Override
	public void initAdapter(Banner adViewLayout, Ration ration) {
		//BannerAdView not need an init
	}
	

	@Override
	public void handle() {
		// The Banner and its Activity are held weakly; if either has been collected, no view is
		// created and nothing is requested.
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout == null) {
			return;
		}
		
		final Activity activity = adViewLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		
		DebugLog.i("@@@@@Into Evvatec： " + ration.key + "--" + ration.key2 + "--" + ration.key3);
		
		// Only the three ration keys come from configuration; the other constructor arguments are
		// fixed literals passed straight to the SDK.
		ad = new BannerAdView(activity, ration.key, "sampleStudio", ration.key2, ration.key3, "2", "320x50","emulator");

		ad.setAdReqListener(new AdRequestListenHandler() {
			
			@Override
			public void onAdReqSuccess(String adType, String adTag) {
				DebugLog.i("@@@@@Evvatec onAdReqSuccess");
				// ad is cleared just below, so only the first success after a request is acted on.
				if (ad != null) {
					ad.setAdReqListener(null);
					ad = null;
					Banner adViewLayout = bannerReference.get();
					if (adViewLayout != null) {
						EvvatecAdapter.super.onSuccessed(adViewLayout, ration);
						adViewLayout.reportImpression();
						adViewLayout.adManager.resetBannerRollover();
						adViewLayout.rotateThreadedDelayed();
					}
				}
			}
			
			@Override
			public void onAdReqFail(String adType, String adTag) {
				DebugLog.w("@@@@@Evvatec onAdReqFail: " + adTag);
				ad.setAdReqListener(null);
				ad = null;
				Banner adViewLayout = bannerReference.get();
				if (adViewLayout != null) {
					EvvatecAdapter.super.onFailed(adViewLayout, ration);
				}
			}
			
			@Override
			public void onAdLoadError(String adType, String adTag) {
				DebugLog.w("@@@@@Evvatec onAdLoadError: " + adTag);
				ad.setAdReqListener(null);
				ad = null;
				Banner adViewLayout = bannerReference.get();
				if (adViewLayout != null) {
					EvvatecAdapter.super.onFailed(adViewLayout, ration);
				}
			}
			
		});
		
		
		// The view is attached last, after its listener is already in place.
		adViewLayout.AddSubView(ad);
	}

}
