package com.miretec.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
	private Activity activity;
	private InterstitialAd ad;

	@Before
	public void setUp() throws Exception {
		Ads.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ad = InterstitialAd.getInstance();
		ad.init(activity);
	}

	/**
	 * The evvatec ad is never ready here (no connectivity broadcast reaches its view): one used-up
	 * budget keeps it, the second rolls over to baidu, whose ad shows within the next budget.
	 */
	@Test
	public void showsWithinItsBudgetAndRollsOverAfterTwoUsedUpBudgets() throws Exception {
		Ads.set(ad.adManager.getInterstitialRationList(), Ads.ration(31, "Evvatec", "k"), Ads.ration(38, "Baidu", "k"));
		ad.loadAd();
		// Lets the work posted by loadAd run before show.
		Ads.idle(0);
		InterstitialAd.show(activity, 1000);
		// 2500 ms is well past the 1000 ms budget, so the first show has used it up.
		Ads.idle(2500);
		InterstitialAd.show(activity, 1000);
		// 1200 ms is past the second budget, so an empty dialog text means nothing was shown
		// within it.
		Ads.idle(1200);
		assertEquals("", Ads.dialogText());
		InterstitialAd.show(activity);
		Ads.waitFor(() -> Ads.dialogText().equals("baidu interstitial ad"), 5000);
	}

	/** A mix ad preloaded once shows once: the next show waits for another preload. */
	@Test
	public void aMixAdShowsOncePerPreload() throws Exception {
		Ads.set(ad.adManager.getInterstitialRationList(), Ads.ration(33, "Mix", "k"));
		ad.loadAd();
		Ads.idle(0);
		InterstitialAd.show(activity, 1000);
		Ads.waitFor(() -> Ads.dialogText().equals("mix ad"), 2000);
		// Dismissed so that dialogText reads "" unless a new dialog appears.
		ShadowDialog.getLatestDialog().dismiss();
		InterstitialAd.show(activity, 1000);
		// Longer than the 1000 ms budget of the second show.
		Ads.idle(1200);
		assertEquals("", Ads.dialogText());
	}

	@Test
	public void pingsItsImpressionUrl() throws Exception {
		List<String> pings = Ads.server();
		Ads.set(ad.adManager.getInterstitialRationList(), Ads.ration(38, "Baidu", "k"));
		ad.loadAd();
		Ads.idle(0);
		// Called directly, so the ping does not depend on showing the ad.
		ad.reportImpression();
		Ads.waitFor(() -> pings.size() == 1, 3000);
		assertTrue(pings.get(0), pings.get(0).startsWith("appid=DEMOAPPKEY0001&nid=n38&type=38&"));
	}
}
