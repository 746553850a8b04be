/*
 * Connects the unionsy SDK offer wall and points balance to the offer framework under type 21.
 * Registration checks SsjjAdsManager, while the interstitial Sy4399 adapter checks
 * SsjjPauseScreenManager. initAdapter initializes the SDK unless the manager's flag is set, show
 * opens the wall, and both point methods go through SsjjOffersManager.changePoints.
 */
package com.miretec.admanager.offer.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Offer;
import com.miretec.admanager.OfferNotifier;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.unionsy.sdk.OnSsjjAdsListener;
import com.unionsy.sdk.SsjjAdsManager;
import com.unionsy.sdk.offers.OnPointsChangeListener;
import com.unionsy.sdk.offers.SsjjOffersManager;

public class Sy4399Adapter extends OfferAdapter{
	private static int networkType() {
		return 21;
	}

	public static void load(AdRegistry registry) {
		try {
			if (Class.forName("com.unionsy.sdk.SsjjAdsManager") != null)
				registry.registerOfferClass(networkType(), Sy4399Adapter.class);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void initAdapter(Offer offer, Ration ration) {
		Activity activity = offer.activityReference.get();
		if (activity != null) {
			// Shares the manager's 4399 flag with the interstitial Sy4399 adapter, so init is
			// skipped once either adapter has set it.
			if(!offer.adManager.get4399Init()){
				DebugLog.i("#####Init 4399 from Offer,  ID_KEY: " + ration.key + "--APP_KEY: " + ration.key2);
				SsjjAdsManager.init(activity, ration.key,
						ration.key2);
				offer.adManager.set4399Init(true);
			}
		}
	}

	@Override
	public void load() {
		
	}

	@Override
	public void show() {
		Offer offer = offerReference.get();
		if (offer != null) {
			Activity activity = offer.activityReference.get();
			if (activity != null) {
				DebugLog.i("#####Show 4399 Offers wall");
				// Every listener here only logs; balance changes made on the wall reach the app
				// through getPoints.
				SsjjOffersManager.show(activity, new OnPointsChangeListener() {
					@Override
					public void onPointsChange(int deltaPoints, int remainPoints) {
					}

					@Override
					public void onFail(int code) {
						DebugLog.i("#####4399 show"+ " onFail");
					}

				}, new OnSsjjAdsListener() {
					
					@Override
					public void onShowFailed() {
						DebugLog.i("#####4399 onShowFailed");
					}
					
					@Override
					public void onShow() {
						DebugLog.i("#####4399 onShow");
					}
					
					@Override
					public void onDismiss() {
						DebugLog.i("#####4399 onDismiss");
					}
				});
			}
		}
	}

	@Override
	public void getPoints(final OfferNotifier notifier) {
		Offer offer = offerReference.get();
		if (offer != null) {
			Activity activity = offer.activityReference.get();
			// The activity is only a liveness gate; with no live offer or activity the notifier is
			// never called.
			if (activity != null) {
				DebugLog.i("#####Get 4399 points");
				// A delta of 0 leaves the balance unchanged, so remainPoints reports the current
				// balance; for example, 120 stored points gives onReceivedGold(120).
				SsjjOffersManager.changePoints(0, new OnPointsChangeListener() {
					
					@Override
					public void onPointsChange(int deltaPoints, int remainPoints) {
						DebugLog.i("#####Receive points: " + remainPoints);
						notifier.onReceivedGold(remainPoints);
					}
					
					@Override
					public void onFail(int code) {
						DebugLog.w("#####4399 getPoints"+ " onFail");
					}
				});
			}
		}

	}

	@Override
	public void spendPoints(int points, final OfferNotifier notifier) {
		Offer offer = offerReference.get();
		if (offer != null) {
			Activity activity = offer.activityReference.get();
			if (activity != null) {
				DebugLog.i("#####Spend 4399 points: " + points);
				// Spending negates the amount: spending 30 from 120 calls changePoints(-30) and,
				// on success, onSpendGold, while the remaining 90 is only logged; onFail only
				// logs.
				SsjjOffersManager.changePoints(-points,
						new OnPointsChangeListener() {

							@Override
							public void onPointsChange(int deltaPoints,
									int remainPoints) {
								DebugLog.i("#####4399 points left: " + remainPoints);
								notifier.onSpendGold();
							}

							@Override
							public void onFail(int code) {
								DebugLog.w("#####4399 spendPoints"+ " onFail");
							}
						});
			}
		}

	}

	@Override
	public void destroy() {
		
	}
}
