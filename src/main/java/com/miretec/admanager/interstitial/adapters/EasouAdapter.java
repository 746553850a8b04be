/*
 * Connects the Easou interstitial switch SDK to the InterstitialAdAdapter contract as network type
 * 34, registered only when the SDK class is present. load() creates a fresh 300x250 switch keyed
 * by ration.key for the current activity and starts its request. show() displays the ad on the UI
 * thread only once the SDK says it is ready. Dismissal requests the next ad, and a receive failure
 * is passed to the base onFailed.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.easou.ecom.mads.InterstitialAdSwitch;
import com.easou.ecom.mads.InterstitialAdSwitchListener;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

public class EasouAdapter extends InterstitialAdAdapter implements InterstitialAdSwitchListener {

	private InterstitialAdSwitch ad;
	
	private static int networkType() {
		return 34;
	}

    public static void load(AdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.easou.ecom.mads.InterstitialAdSwitch");
            if (clazz != null) {
                registry.registerInterstitialClass(networkType(), EasouAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

	@Override
	public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
		// Easou needs no SDK setup here; the only work is setting the shared static event string.
		umengEventInterstitialAdRequestString = "ysxr";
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
		
		DebugLog.i("-----Load easou InterstitialAd："+ration.key);
		// The ration's key is the SDK identifier, and the size is fixed at 300x250 for every load.
		ad = new InterstitialAdSwitch(activity, com.easou.ecom.mads.InterstitialAd.AdSize.SIZE_300x250, ration.key);
		
			
		ad.loadAd();
		
		ad.setInterstitialAdSwitchListener(this);
	}
		

	@Override
	public boolean show() {
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd == null) {
			// A collected owner or activity returns true; false means only that no ad exists yet
			// or it is not ready.
			return true;
		}
		final Activity activity = interstitialAd.activityReference.get();
		if (activity == null) {
			return true;
		}
		
		if (ad == null) {
			return false;
		}
		
		if (ad.isAdReady()) {
			DebugLog.i("-----Show easou InterstitialAd");
			//在主进程中执行run
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ad.showAd(activity);
				}
			});
			// Success and the analytics event are recorded when the show is posted, not when the
			// ad appears.
			super.onSuccessed(interstitialAd, ration);
			MobclickAgent.onEvent(activity,"ysx");
			return true;
			
		} else {
			DebugLog.i("-----Easou InterstitialAd's not ready!");
			return false;
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public void onAdDismiss() {
		DebugLog.i("-----Easou InterstitialAd onAdDismiss");
		// Requesting again on dismissal keeps an ad preloaded for the following show() call.
		ad.loadAd();
	}

	@Override
	public void onClick() {
		DebugLog.i("-----Easou InterstitialAd onClick");
	}

	@Override
	public void onFailedToReceiveAd() {
		DebugLog.w("-----Easou InterstitialAd onFailedToReceiveAd");
		InterstitialAd interstitialAd = interstitialAdReference.get();
		if (interstitialAd != null) {
			// The failure is only forwarded while the owning InterstitialAd still exists.
			super.onFailed(interstitialAd, ration);
		}
	}

	@Override
	public void onReceiveAd() {
		DebugLog.i("-----Easou InterstitialAd onReceiveAd");
	}
}
