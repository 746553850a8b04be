/*
 * Connects the JallaTix poster SDK to the InterstitialAdAdapter contract as network type 42,
 * registered only when the poster class exists. initAdapter sets the publisher ID on the SDK's
 * singleton manager from ration.key. load() and the close callback both build a new 300x250 poster
 * with this adapter as listener. show() displays the poster only after onJallaTixPosterPreShow has
 * set mAdsReady. A poster error is passed to the base onFailed.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.jallatix.android.JallaTixAdPoster;
import com.jallatix.android.JallaTixAdPosterListener;
import com.jallatix.android.JallaTixAdSize;
import com.jallatix.android.JallaTixManager;
import com.umeng.analytics.MobclickAgent;

public class JallaTixAdapter extends InterstitialAdAdapter implements JallaTixAdPosterListener { 
	
	private JallaTixAdPoster ad;
	/**
	 * Per-instance flag that gates show(), since the poster is queried for readiness only through
	 * its callback.
	 */
	private boolean mAdsReady = false;

	private static int networkType() {
		return 42;
	}

    public static void load(AdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.jallatix.android.JallaTixAdPoster");
            if (clazz != null) {
                registry.registerInterstitialClass(networkType(), JallaTixAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }
    
	@Override
	public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
		DebugLog.i("-----Init JallaTix Interstitial Ad: " + ration.key);
		// The publisher ID goes to a process-wide singleton, so the last initialized ration's key
		// applies to all posters.
		JallaTixManager.getInstance().setPublisherID(ration.key);
		umengEventInterstitialAdRequestString = "adsqr";
	}

	@Override
	public void load() {
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd == null) {
			return;
		}
		Activity activity = interstitialAd.activityReference.get();
		if (activity == null) {
			return;
		}

		DebugLog.i("-----Load JallaTix InterstitialAd");
		// Readiness is cleared before the new poster exists. It becomes true only in
		// onJallaTixPosterPreShow.
		mAdsReady = false;
		// The poster is created without an explicit load call, so its own request must lead to the
		// pre-show callback.
		this.ad = new JallaTixAdPoster(activity, JallaTixAdSize.Poster.Size_300X250);
		this.ad.setJallaTixAdPosterListener(this);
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
		
		// No poster exists when load() returned early because the owner or activity had been
		// collected.
		if (ad == null) {
			return false;
		}
		
		if (mAdsReady) {
			DebugLog.i("-----Show JallaTix InterstitialAd");
			// Unlike the other adapters, the poster is shown directly on the calling thread rather
			// than posted to the UI thread.
			this.ad.show();
			// Success is recorded right after show(), without waiting for a close or click
			// callback.
			super.onSuccessed(interstitialAd, ration);
			MobclickAgent.onEvent(activity,"adsq");
			return true;
		} else {
			DebugLog.i("-----JallaTix InterstitialAd's not ready!");
			return false;
		}
	}
	
	@Override
	public void destroy() {

	}
	
	@Override
	public void onJallaTixPosterClick() {
		DebugLog.i("-----JallaTix onJallaTixPosterClick");
	}
	
	@Override
	public void onJallaTixPosterClose() {
		DebugLog.i("-----JallaTix onJallaTixPosterClose");
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd == null) {
			return;
		}
		Activity activity = interstitialAd.activityReference.get();
		if (activity == null) {
			return;
		}
		// A closed poster is replaced at once with readiness cleared, mirroring load(), so the
		// next show() waits for a new pre-show callback.
		mAdsReady = false;
		this.ad = new JallaTixAdPoster(activity, JallaTixAdSize.Poster.Size_300X250);
		this.ad.setJallaTixAdPosterListener(this);
	}
	
	@Override
	public void onJallaTixPosterError() {
		DebugLog.w("-----JallaTix onJallaTixPosterError");
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			// Errors are only forwarded while the owning InterstitialAd still exists.
			super.onFailed(interstitialAd, ration);
		}
	}
	
	@Override
	public void onJallaTixPosterPreShow() {
		DebugLog.i("-----JallaTix onJallaTixPosterPreShow");
		// This is the only place readiness becomes true.
		mAdsReady = true;
	}

}
