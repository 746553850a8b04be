/*
 * Connects the Qumi SDK offer wall and points balance to the offer framework under type 45.
 * initAdapter connects unless the manager's flag is set, show opens the wall, and getPoints and
 * spendPoints forward their SDK results to the OfferNotifier.
 */
package com.miretec.admanager.offer.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Offer;
import com.miretec.admanager.OfferNotifier;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.flyqumi.w.MiApiConnect;
import com.flyqumi.w.MiApiNotifier;

public class QumiAdapter extends OfferAdapter {

	private static int networkType() {
		return 45;
	}

	public static void load(AdRegistry registry) {
		try {
			if (Class.forName("com.flyqumi.w.MiApiConnect") != null)
				registry.registerOfferClass(networkType(), QumiAdapter.class);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void initAdapter(Offer offer, Ration ration) {
		Activity activity = offer.activityReference.get();
		if (activity != null) {
			// Same Qumi flag the interstitial Qumi adapter uses, so the connection is not repeated
			// across ad kinds.
			if (!offer.adManager.getQumiInit()) {
				DebugLog.i("#####init qumi: key : " + ration.key + "-key2: "
						+ ration.key2);
				MiApiConnect.ConnectMiApi(activity, ration.key, ration.key2);
				offer.adManager.setQumiInit(true);
			}
		}
	}

	/**
	 * Empty; nothing is prepared before show.
	 */
	@Override
	public void load() {

	}

	@Override
	public void show() {
		Offer offer = offerReference.get();
		if (offer != null) {
			Activity activity = offer.activityReference.get();
			if (activity != null) {
				DebugLog.i("#####Show Qumi Offers wall");
				// Point updates from the wall are ignored here; balances reach the app only
				// through getPoints.
				MiApiConnect.getMiapiConnectInstance().showOffers(
						new MiApiNotifier() {
							public void getUpdatePoints(int currentPoint,
									int pointEarned) {
							}

							public void getUpdatePoints(int currentTotalPoints) {
							}

							public void getUpdatePointsFailed(
									String errorMessage) {
							}
						});
			}
		}

	}

	@Override
	public void getPoints(final OfferNotifier notifier) {
		DebugLog.i("#####Get Qumi points");
		// Unlike show, no offer or activity check is made before calling the SDK.
		MiApiConnect.getMiapiConnectInstance().showpoints(new MiApiNotifier() {

			@Override
			public void getUpdatePointsFailed(String errorMessage) {
				DebugLog.w("#####Qumi update Points failed!!");
			}

			@Override
			public void getUpdatePoints(int points) {
				DebugLog.i("#####Qumi Receive: " + points + " points");
				notifier.onReceivedGold(points);
			}

			@Override
			public void getUpdatePoints(int currentPoints, int pointsEarned) {
			}
		});
	}

	@Override
	public void spendPoints(int points, final OfferNotifier notifier) {
		DebugLog.i("#####Spend Qumi points: " + points);
		// The amount goes as the second argument; on success the notifier gets onSpendGold with no
		// amount, and a failure leaves it uncalled.
		MiApiConnect.getMiapiConnectInstance().spendPoints(new MiApiNotifier() {
			@Override
			public void getUpdatePointsFailed(String errorMessage) {
				DebugLog.w("#####Qumi spend Points failed!!");
			}

			@Override
			public void getUpdatePoints(int currentPoints) {
				DebugLog.i("#####Qumi points left: " + currentPoints);
				notifier.onSpendGold();

			}

			@Override
			public void getUpdatePoints(int currentPoints, int pointsEarned) {
			}
		}, points);

	}

	@Override
	public void destroy() {

	}

}
