/*
 * Shows an SDK AdView banner. handle creates the view from the ration's keys and posts it to the
 * Banner's handler for display. It then resets the rollover and schedules the next rotation before
 * starting the fetch, so rotation goes ahead whether or not an ad arrives. Only onNoAd reports
 * back, as a failure, and no success is reported from this class. clean detaches the listener.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

/**
 * Represents a custom adapter to display QQ ads in your application. 
 */
public class QQAdapter extends BannerAdapter implements AdListener {
	private AdView ad;
	
	private static int networkType() {
        return 46;
    }
	
	public static void load(AdRegistry registry) {
    	try {
			if (Class.forName("com.qq.e.ads.AdView") != null) {
				registry.registerClass(networkType(), QQAdapter.class);
			}
		} catch (ClassNotFoundException e) {}
    }

	@Override
	public void initAdapter(Banner adViewLayout, Ration ration) {
		//AdView not need an init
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
		
		DebugLog.i("@@@@@Into QQ, appID: " + ration.key2 + "--adPlaceID: " + ration.key);
		
		// key2 is the app ID and key is the placement ID, matching the log line above.
		ad = new AdView(activity, AdSize.BANNER, ration.key2, ration.key); 
		adViewLayout.adManager.resetBannerRollover();
		// The view is added through Banner.ViewAdRunnable on the Banner's handler rather than
		// directly.
		adViewLayout.handler.post(new Banner.ViewAdRunnable(adViewLayout, ad));
		adViewLayout.rotateThreadedDelayed();
		
		AdRequest adr = new AdRequest();
		adr.setRefresh(30);
		// The listener is set before fetchAd so the result of this fetch reaches this adapter.
		ad.setAdListener(this);
		ad.fetchAd(adr);
		
	}

	@Override
	public void onAdReceiv() {
		DebugLog.i("@@@@@QQ receive ad");
	}

	@Override
	public void onNoAd() {
		DebugLog.w("@@@@@QQ no Ad");
		ad.setAdListener(null);
		ad = null;
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout != null) {
			super.onFailed(adViewLayout, ration);
		}
	}
	
	@Override
	public void clean() {
		super.clean();
		// clean can run before handle or after onNoAd, when ad is already null.
		if (ad != null) {
			ad.setAdListener(null);
			ad = null;
		}
	}
	
}
