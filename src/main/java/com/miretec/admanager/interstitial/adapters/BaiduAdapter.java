/*
 * Connects the Baidu interstitial SDK to the InterstitialAdAdapter contract as network type 38,
 * registered only when the SDK class can be loaded. initAdapter sets the SDK app credentials from
 * the ration's key and key2. load() builds an SDK ad for the current activity with this adapter as
 * its listener. show() displays it on the UI thread only when the SDK reports it ready. Dismissal
 * starts the next loadAd so a later show can succeed, and an SDK failure is passed to the base
 * onFailed.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

public class BaiduAdapter extends InterstitialAdAdapter implements InterstitialAdListener {
	private InterstitialAd ad;
	private static int networkType() {
		return 38;
	}
	
    /**
     * ClassNotFoundException is swallowed, so without the SDK no class is registered for type 38
     * and the base dispatcher treats such rations as unknown.
     */
    public static void load(AdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.baidu.mobads.InterstitialAd");
            if (clazz != null) {
                registry.registerInterstitialClass(networkType(), BaiduAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }
	
	@Override
    public void initAdapter(com.miretec.admanager.InterstitialAd interstitialAd, Ration ration) {
		Context context = interstitialAd.activityReference.get();
		AdView.setAppSid(context, ration.key);
		AdView.setAppSec(context,ration.key2);
		// The field is static and shared by every adapter, so it holds the value of whichever
		// adapter ran initAdapter last.
		umengEventInterstitialAdRequestString = "bdxr";
	}

	@Override
	public void load() {
		com.miretec.admanager.InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd == null) {
			return;
		}
		Activity activity = interstitialAd.activityReference.get();
		if (activity == null) {
			return;
		}
		DebugLog.i("-----Load baidu InterstitialAd");
		// Each load replaces the previous SDK object, so readiness and callbacks follow only the
		// newest one.
		ad = new InterstitialAd(activity);
		ad.setListener(this);
		ad.loadAd();
	
	}

	@Override
	public boolean show() {
		com.miretec.admanager.InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd == null) {
			// A collected owner or activity yields true, not false; only a missing or not-ready ad
			// reports false.
			return true;
		}
		final Activity activity = interstitialAd.activityReference.get();
		if (activity == null) {
			return true;
		}
		
		if (ad == null) {
			return false;
		}
		
		if (!ad.isAdReady()) {
			DebugLog.w("-----Baidu InterstitialAd not ready!!!!");
			return false;
		}
		
		DebugLog.i("-----Show Baidu InterstitialAd");
		// Show the ad on the UI thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ad.showAd(activity);
			}
		});
		// Success is recorded as soon as the show is posted, before the runnable has run on the UI
		// thread.
		super.onSuccessed(interstitialAd, ration);
		
		MobclickAgent.onEvent(activity,"bdx");
		return true;
	}
	
	@Override
	public void destroy() {

	}

	@Override
	public void onAdClick(InterstitialAd clickedAd) {
		DebugLog.i("-----Baidu Interstitial onAdClick");
	}

	@Override
	public void onAdDismissed() {
		DebugLog.i("-----Baidu Interstitial onAdDismissed");
		// Reloading on dismissal keeps one ad buffered, so the next show() can find isAdReady true
		// without another load().
		ad.loadAd();
	}

	@Override
	public void onAdFailed(String reason) {
		DebugLog.w("-----Baidu Interstitial onAdFailed:" + reason);
		com.miretec.admanager.InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			super.onFailed(interstitialAd, ration);
		}
	}

	@Override
	public void onAdPresent() {
		DebugLog.i("-----Baidu Interstitial onAdPresent");
		
	}

	@Override
	public void onAdReady() {
		DebugLog.i("-----Baidu Interstitial onAdReady");
		
	}


}
