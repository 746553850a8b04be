/*
 * Drives a RalnerixLayout banner. handle creates it from the ration's first key, registers this
 * object as its listener and attaches it to the Banner, and the SDK then reports through the
 * RalnerixListener methods. Receive and failure callbacks detach the listener and post the outcome
 * to the Activity's UI thread before touching the Banner. mReceivedAd makes only the first
 * received ad count. clean tears the view down, and the remaining callbacks only log.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralnerix.adp.RalnerixCustomEventPlatformEnum;
import com.ralnerix.av.RalnerixLayout;
import com.ralnerix.controller.listener.RalnerixListener;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

/**
 * Represents a custom adapter to display Mogo ads in your application. 
 */
public class MogoAdapter extends BannerAdapter implements RalnerixListener {
	private RalnerixLayout ad;
	
	/**
	 * Set on the first received ad and never reset in this class, so later onReceiveAd calls on
	 * the same adapter are ignored.
	 */
	private boolean mReceivedAd = false;

    private static int networkType() {
        return 6;
    }

    public static void load(AdRegistry registry) {
    	try {
			if (Class.forName("com.ralnerix.av.RalnerixLayout") != null) {
				registry.registerClass(networkType(), MogoAdapter.class);
			}
		} catch (ClassNotFoundException e) {}
    }

	@Override
	public void initAdapter(Banner adViewLayout, Ration ration) {
		//RalnerixLayout not need an init
	}

	@Override
	public void handle() {
		Banner adViewLayout = bannerReference.get();
		if (adViewLayout == null) {
			return;
		}
		
		final Activity activity = adViewLayout.activityReference.get();
		if (activity == null) {
			return;
		}

		DebugLog.i("@@@@@Into Mogo");
		// ration.key is the only configuration value this network uses.
		ad = new RalnerixLayout(activity, ration.key);
		ad.setRalnerixListener(this);
		adViewLayout.AddSubView(ad);
	}

	/**
	 * The listener is removed first so no callback arrives while the view shuts down.
	 * RalnerixLayout.clear() is called on the class, not on this view.
	 */
	@Override
	public void clean() {
		super.clean();
		DebugLog.i("@@@@@Mogo clean!");
		ad.setRalnerixListener(null);
		ad.setADEnable(false);
		RalnerixLayout.clear();
		ad.clearThread();
		ad = null;
    }
	
	@Override
	public void onClickAd(String adName) {
		DebugLog.i("@@@@@Mogo onClickAd: " + adName);
	}

	@Override
	public boolean onCloseAd() {
		DebugLog.i("@@@@@Mogo onCloseAd");
		// Returns false to the SDK's close callback; nothing else happens here.
		return false;
	}

	@Override
	public void onCloseMogoDialog() {
		DebugLog.i("@@@@@Mogo onCloseMogoDialog");
	}

	@Override
	public void onFailedReceiveAd() {
		// ad is null after clean, so a failure reported after teardown is ignored.
		if (ad != null) {
			DebugLog.w("@@@@@Mogo receive ad failed");
			ad.setRalnerixListener(null);
			final Banner adViewLayout = bannerReference.get();
			if (adViewLayout != null) {
				final Activity activity = adViewLayout.activityReference.get();
				if (activity != null) {
					// Failure is reported on the UI thread; if the Banner or its Activity is
					// already gone, nothing is reported.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MogoAdapter.super.onFailed(adViewLayout, ration);
						}
					});
				}
			}
		}
	}

	@Override
	public void onRealClickAd() {
		DebugLog.i("@@@@@Mogo onRealClickAd");
	}

	@Override
	public void onReceiveAd(ViewGroup adView, String adName) {
		DebugLog.i("@@@@@Mogo receive ad :" + adName);
		// Success needs both a live view and no earlier receipt.
		if (ad != null && !mReceivedAd) {
			mReceivedAd = true;
			ad.setRalnerixListener(null);
			final Banner adViewLayout = bannerReference.get();
			if (adViewLayout != null) {
				final Activity activity = adViewLayout.activityReference.get();
				if (activity != null) {
					// Success, impression, rollover reset and the next rotation run in this order
					// on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MogoAdapter.super.onSuccessed(adViewLayout, ration);
							adViewLayout.reportImpression();
							adViewLayout.adManager.resetBannerRollover();
							adViewLayout.rotateThreadedDelayed();
						}
					});
				}
			}
		}
	}

	@Override
	public void onRequestAd(String adName) {
		DebugLog.i("@@@@@Mogo onRequestAd: " + adName);
	}

	@Override
	public Class getCustomEvemtPlatformAdapterClass(RalnerixCustomEventPlatformEnum platform) {
		// No custom event platform adapter class is supplied for any platform.
		return null;
	}

}
