/*
 * Robolectric test of how the offer wall is chosen and how its points are handled. A wall that
 * earned points is remembered by saveWall and shown again even after the ration order changes,
 * until its points are spent down to zero. gold keeps the last points reported and the number of
 * spends, both filled through the notifier.
 */
package com.miretec.admanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.miretec.admanager.obj.Ration;
import com.unionsy.sdk.offers.OnPointsChangeListener;
import com.unionsy.sdk.offers.SsjjOffersManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfferTest {
	private Activity activity;
	private Offer offer;
	/**
	 * Index 0 holds the last points given to onReceivedGold; index 1 counts onSpendGold calls.
	 */
	private final int[] gold = new int[2];
	private final OfferNotifier notifier = new OfferNotifier() {
		public void onReceivedGold(int points) {
			gold[0] = points;
		}

		public void onSpendGold() {
			gold[1]++;
		}
	};

	@Before
	public void setUp() throws Exception {
		Ads.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		offer = Offer.getInstance();
		offer.init(activity);
	}

	/**
	 * Loads the wall, shows it and returns the dialog text; idling after each step lets the load
	 * and the dialog finish.
	 */
	private String wall() throws Exception {
		offer.loadAd();
		Ads.idle(0);
		offer.show(activity);
		Ads.idle(0);
		return Ads.dialogText();
	}

	@Test
	public void remembersTheWallThatPaidAndSpendsItsPoints() throws Exception {
		List<Ration> rations = offer.adManager.getOfferRationList();
		// Type 21 is first in the list, so it is the wall shown.
		Ads.set(rations, Ads.ration(21, "4399", "k"), Ads.ration(45, "Qumi", "k"));
		assertEquals("4399 offer wall: 0 points", wall());
		SsjjOffersManager.changePoints(50, new OnPointsChangeListener() {
			public void onPointsChange(int deltaPoints, int remainPoints) {
			}

			public void onFail(int code) {
			}
		});
		// Saves the wall, which now holds 50 points.
		offer.saveWall();
		Ads.idle(0);

		// With the list reversed, the saved wall must still win over the new first ration.
		Collections.reverse(rations);
		assertEquals("4399 offer wall: 50 points", wall());
		// 50 - 30 leaves 20, which getPoints reports; the spend itself calls onSpendGold once.
		offer.spendPoints(30, notifier);
		offer.getPoints(notifier);
		Ads.idle(0);
		assertEquals(1, gold[1]);
		assertEquals(20, gold[0]);

		// Spending the last 20 leaves 0, and saving then lets the list's first ration, now type
		// 45, be shown.
		offer.spendPoints(20, notifier);
		offer.saveWall();
		Ads.idle(0);
		assertEquals("qumi offer wall: 0 points", wall());
	}
}
