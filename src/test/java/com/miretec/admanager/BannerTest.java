/*
 * Robolectric tests of the banner's rotation over the AdManager's banner rations. Each test resets
 * the library singletons, puts its own rations into the shared list, attaches a Banner, and idles
 * both the looper and real time so the ad answers arrive. The tests check the order in which
 * rations are tried, the removal of a ration that no adapter serves, that a stale no-ad answer is
 * dropped, and that impressions and clicks are reported.
 */
package com.miretec.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miretec.admanager.banner.adapters.BannerAdapter;
import com.miretec.admanager.obj.Ration;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	private Activity activity;
	private List<Ration> rations;

	@Before
	public void setUp() throws Exception {
		Ads.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The list belongs to the AdManager singleton, so filling it here decides what the banner
		// rotates through.
		rations = AdManager.getInstance().getBannerRationList();
	}

	/**
	 * Makes the Banner the child of a fresh root set as content, so it is attached to a window.
	 */
	private Banner banner() {
		Banner banner = new Banner(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(banner);
		activity.setContentView(root);
		return banner;
	}

	@Test
	public void rotatesByPriorityAndRollsOverInOrder() throws Exception {
		// The empty keys make the first two rations answer no ad, and each rolls over after about
		// a second to the next in list order; the third, type 46, keeps its ad.
		Ads.set(rations, Ads.ration(38, "Baidu", ""), Ads.ration(34, "Easou", ""), Ads.ration(46, "QQ", "k"));
		Banner banner = banner();
		// idle(0) still runs one 20 ms step, which is enough for the first ration's ad to show.
		Ads.idle(0);
		assertEquals("baidu adX", Ads.text(banner));
		Ads.idle(1000);
		assertEquals("easou adX", Ads.text(banner));
		Ads.idle(1000);
		assertEquals("qq adX", Ads.text(banner));
		// a cycle later the choice by priority again, then the rollover from its next
		AdManager.getInstance().extra.cycleTime = 2;
		banner.rotateThreadedDelayed();
		Ads.idle(2000);
		assertEquals("baidu adX", Ads.text(banner));
		Ads.idle(1000);
		assertEquals("easou adX", Ads.text(banner));
	}

	@Test
	public void deletesARationWithoutAdapterAndGoesOn() throws Exception {
		// Type 99 has no adapter, so that ration is deleted from the shared list and the next
		// ration loads.
		Ads.set(rations, Ads.ration(99, "Gone", "k"), Ads.ration(46, "QQ", "k"));
		Banner banner = banner();
		Ads.idle(0);
		assertEquals(1, rations.size());
		assertEquals("QQ", rations.get(0).name);
		assertEquals("qq adX", Ads.text(banner));
	}

	@Test
	public void aQQViewAnsweringNoAdAfterItsAdapterWasReplacedIsIgnored() throws Exception {
		Ads.set(rations, Ads.ration(46, "QQ", "k"));
		Banner banner = banner();
		Ads.idle(0);
		// The first call uses an empty key and the second replaces its adapter with a keyed one;
		// the first view's late no-ad answer must not change the ad shown.
		BannerAdapter.handle(banner, Ads.ration(46, "QQ", ""));
		BannerAdapter.handle(banner, Ads.ration(46, "QQ", "k"));
		Ads.idle(0);
		assertEquals("qq adX", Ads.text(banner));
	}

	@Test
	public void reportsImpressionsAndClicks() throws Exception {
		// Points the impression URL at a local server and collects each query it receives.
		final List<String> pings = Ads.server();
		final int[] told = new int[2];
		Ads.set(rations, Ads.ration(38, "Baidu", "k"));
		Banner banner = banner();
		banner.setAdViewInterface(new BannerInterface() {
			public void onDisplayAd() {
				told[0]++;
			}

			public void onClickAd() {
				told[1]++;
			}

			public void onClosedAd() {
			}
		});
		Ads.idle(0);
		// The ping may arrive after idle returns, so the test polls for it for up to 3 seconds.
		Ads.waitFor(() -> pings.size() == 1, 3000);
		assertTrue(pings.get(0), pings.get(0).startsWith("appid=DEMOAPPKEY0001&nid=n38&type=38&"));
		// Child 0 is the ad view. The click must reach onClickAd once, and onDisplayAd was called
		// once for the impression.
		banner.getChildAt(0).performClick();
		assertEquals(1, told[0]);
		assertEquals(1, told[1]);
	}
}
