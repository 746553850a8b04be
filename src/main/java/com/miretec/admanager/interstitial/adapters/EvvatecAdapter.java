/*
 * Connects the Evvatec interstitial view to the InterstitialAdAdapter contract as network type 31,
 * but does nothing in load(): show() both requests and displays the ad. Two flags track state:
 * adsLoaded means a view has been created and its request issued, and adsReady means that request
 * succeeded. Trace: the first show() builds the view, sets adsLoaded and returns false. After
 * onAdReqSuccess a later show() adds the view to the activity and returns true. The UI runnable
 * then clears both flags, so the next show() starts a new request. destroy() unregisters the
 * current view.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.evvatec.ns.android.view.AdRequestListenHandler;
import cn.evvatec.ns.android.view.InterstitialAdView;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

public class EvvatecAdapter extends InterstitialAdAdapter {

	private InterstitialAdView ad;
	/**
	 * Set only by the request-success callback and cleared once the view is added to the activity.
	 */
	private boolean adsReady = false;
	/**
	 * Guards against building a second view while a request is outstanding.
	 */
	private boolean adsLoaded = false;
	
	private static int networkType() {
		return 31;
	}

    public static void load(AdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("cn.evvatec.ns.android.view.InterstitialAdView");
            if (clazz != null) {
                registry.registerInterstitialClass(networkType(), EvvatecAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

	/**
	 * No SDK setup; only the shared static event string is set.
	 */
	@Override
	public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
		umengEventInterstitialAdRequestString = "lmr";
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
		
		// The ad is requested lazily on the first show() call
		if (adsLoaded == false) {
			// An older view is unregistered before it is replaced, so a stale registration does
			// not stay behind.
			if (ad != null) {
				ad.cancelRegister();
			}
			DebugLog.i("-----Load Evvatec InterstitialAd： "+ration.key+"--"+ration.key2+"--"+ration.key3);
			ad = new InterstitialAdView(activity, 
					ration.key,
					"sampleStudio",
					ration.key2,
					ration.key3,
					"2",
					"300x250",
					"emulator");
			
			ad.setAdReqListener(new AdRequestListenHandler() {
				@Override
				public void onAdReqSuccess(String code, String message) {
					DebugLog.i("-----Evvatec InterstitialAd onAdReqSuccess");
					adsReady = true;
				}
				@Override
				public void onAdReqFail(String code, String message) {
					DebugLog.w("-----Evvatec InterstitialAd onAdReqFail: " + message);
					InterstitialAd interstitialAd = interstitialAdReference.get();
					if (interstitialAd != null) {
						// Qualified super is needed inside the anonymous listener to reach the
						// base class onFailed.
						EvvatecAdapter.super.onFailed(interstitialAd, ration);
					}
				}
				@Override
				public void onAdLoadError(String code, String message) {
					DebugLog.w("-----Evvatec InterstitialAd onAdLoadError: " + message);
					InterstitialAd interstitialAd = interstitialAdReference.get();
					if (interstitialAd != null) {
						EvvatecAdapter.super.onFailed(interstitialAd, ration);
					}
				}
			});
			adsLoaded = true;
		}

		// Until the success callback has fired, every show() returns false without issuing another
		// request.
		if (adsReady) {
			DebugLog.i("-----Show Evvatec InterstitialAd");
			//在主进程中执行run
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.addContentView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT));
					// The flags are reset on the UI thread when the view is attached, not at the
					// moment show() returns.
					adsLoaded = false;
					adsReady = false;
				}
			});
			// Success is reported when the attach is posted, before the runnable runs.
			super.onSuccessed(interstitialAd, ration);
			MobclickAgent.onEvent(activity,"lm");
			return true;
		} else {
			DebugLog.i("-----Evvatec InterstitialAd's not ready!");
			return false;
		}
	}

	@Override
	public void destroy() {
		// destroy() unregisters only the most recent view, and does nothing if show() never
		// created one.
		if (ad != null) {
			ad.cancelRegister();
		}
	}

}
