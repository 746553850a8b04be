/*
 * Robolectric tests of the Invoker demo activity at mdpi, where one dp is one pixel. Its buttons
 * refresh the banner, show the interstitial and the offer wall, and open the ration lists of types
 * 1 to 3. The controller is kept so the activity can be paused and resumed. Each test waits on the
 * text shown, because ads only arrive after some idling.
 */
package com.miretec.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class InvokerTest {
	/**
	 * Kept so the test can drive pause and resume on the same activity.
	 */
	private ActivityController<Invoker> controller;
	private Invoker invoker;

	@Before
	public void setUp() throws Exception {
		Ads.reset();
		controller = Robolectric.buildActivity(Invoker.class).setup();
		invoker = controller.get();
	}

	/**
	 * The refresh button replaces Invoker.adViewLayout, so the banner is read after the click and
	 * polled for up to 2 seconds until its first ad shows.
	 */
	private Banner refreshBanner() throws Exception {
		invoker.findViewById(R.id.refresh_banner_btn).performClick();
		final Banner banner = Invoker.adViewLayout;
		Ads.waitFor(() -> Ads.text(banner).equals("baidu adX"), 2000);
		return banner;
	}

	@Test
	public void buttonsShowTheAdsAndOpenTheirLists() throws Exception {
		Banner banner = refreshBanner();
		LinearLayout main = invoker.findViewById(R.id.layout_main);
		assertSame(banner, main.getChildAt(0));
		// At mdpi, 320x50 dp is 320x50 pixels.
		assertEquals(320, banner.getLayoutParams().width);
		assertEquals(50, banner.getLayoutParams().height);

		invoker.findViewById(R.id.show_intersitial_btn).performClick();
		Ads.waitFor(() -> Ads.dialogText().equals("baidu interstitial ad"), 2000);
		invoker.findViewById(R.id.open_offer_btn).performClick();
		Ads.waitFor(() -> Ads.dialogText().startsWith("qumi offer wall"), 2000);

		// A pause and resume must log a gold amount of 0 under the tag AdManager, since no points
		// were earned.
		controller.pause().resume();
		Ads.idle(0);
		assertTrue(ShadowLog.getLogsForTag("AdManager").stream().anyMatch(l -> l.msg.equals("#####onReceivedGold:0")));

		int[] lists = { R.id.banner_list_btn, R.id.interstitial_list_btn, R.id.offer_list_btn };
		// type runs from 1 to 3 and picks the button at index type - 1, so each list button must
		// start TestModeActivity with its own type extra.
		for (int type = 1; type <= 3; type++) {
			invoker.findViewById(lists[type - 1]).performClick();
			Intent intent = shadowOf(invoker).getNextStartedActivity();
			assertEquals(TestModeActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(type, intent.getIntExtra("type", 0));
		}
		// Opening the lists left a new banner in the first slot of the main layout, in place of
		// the one refreshed above.
		assertNotSame(banner, Invoker.adViewLayout);
		assertSame(Invoker.adViewLayout, main.getChildAt(0));
		Ads.idle(500);
		// After half a second the new banner shows only "X", with no ad text.
		assertEquals("X", Ads.text(Invoker.adViewLayout));
	}

	@Test
	public void closingTheBannerAsksFirst() throws Exception {
		Banner banner = refreshBanner();
		// Child 1 is the banner's close control.
		View close = banner.getChildAt(1);
		close.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button dismisses the question and leaves the banner visible.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Ads.idle(0);
		assertEquals(View.VISIBLE, banner.getVisibility());

		close.performClick();
		// Only the positive answer hides the banner, setting it to GONE.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ads.idle(0);
		assertEquals(View.GONE, banner.getVisibility());
	}
}
