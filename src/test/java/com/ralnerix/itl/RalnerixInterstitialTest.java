/*
 * Tests the interstitial ad's cycle through a listener that records each callback as a string. The
 * constructor alone starts loading, and await runs the main looper and real time until a given
 * event is heard. Tests cover preparing, showing, clicking, closing and preparing again, showing
 * after the activity reference is emptied, and failure with an empty key. Static interstitial
 * state is cleared after each test.
 */
package com.ralnerix.itl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralnerix.adp.RalnerixCustomEventPlatformEnum;
import com.ralnerix.av.RalnerixWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RalnerixInterstitialTest {

	final List<String> events = new ArrayList<String>();

	/**
	 * Callbacks with an ad name record it, and onInterstitialCloseAd records whether the close was
	 * automatic. The values returned are fixed and are not examined by the tests.
	 */
	final RalnerixInterstitialListener recorder = new RalnerixInterstitialListener() {
		public void onInterstitialStartReady(String adName) { events.add("start " + adName); }
		public void onInterstitialReadyed(String adName) { events.add("ready " + adName); }
		public int onInterstitialSucceed(String adName) { events.add("succeed " + adName); return 0; }
		public void onInterstitialClickAd(String adName) { events.add("click " + adName); }
		public void onInterstitialRealClickAd(String adName) { events.add("realclick " + adName); }
		public boolean onInterstitialClickCloseButtonAd() { events.add("closebutton"); return false; }
		public void onInterstitialCloseAd(boolean automatic) { events.add("close " + automatic); }
		public int onInterstitialFailed() { events.add("failed"); return 0; }
		public View onInterstitialGetView() { return null; }
		public Class getCustomEvemtPlatformAdapterClass(RalnerixCustomEventPlatformEnum p) { return null; }
	};

	/** Runs the main looper and real time on until the event is heard, 5 s at most. */
	void await(String event) throws InterruptedException {
		// The condition is checked before each round, so an event already heard returns at once.
		// On failure the message lists every event heard so far.
		for (int i = 0; i < 250 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(event + " in " + events, events.contains(event));
	}

	@After
	public void clear() {
		RalnerixInterstitial.clear();
	}

	@Test
	public void theInterstitialGetsReadyShowsAndClosesAndGetsReadyAgain() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RalnerixInterstitial interstitial = new RalnerixInterstitial(activity, "YOUR_ADMOGO_APP_ID", true);
		interstitial.setRalnerixInterstitialListener(recorder);
		await("ready Ad network A");
		assertEquals("start Ad network A", events.get(0));
		// getInterstitialAdStart is true while an ad is ready and false once it has been shown.
		assertTrue(interstitial.getInterstitialAdStart());

		interstitial.showInterstitialAD();
		await("succeed Ad network A");
		assertFalse(interstitial.getInterstitialAdStart());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first child of the dialog's content view is the ad, and its child 1 is the close
		// control used below.
		ViewGroup ad = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		ad.performClick();
		assertTrue(events.contains("click Ad network A"));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(RalnerixWebView.class.getName(), page.getComponent().getClassName());

		// Events are cleared so the closing and reloading order can be compared as a whole.
		events.clear();
		ad.getChildAt(1).performClick();
		await("close false");
		assertFalse(dialog.isShowing());
		await("ready Ad network A");
		// Closing by the button reports closebutton, then close false, and a new ad is then
		// started and made ready without another call.
		assertEquals("[closebutton, close false, start Ad network A, ready Ad network A]", events.toString());
	}

	@Test
	public void anAdWhoseActivityIsGoneFailsQuietly() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RalnerixInterstitial interstitial = new RalnerixInterstitial(activity, "YOUR_ADMOGO_APP_ID", true);
		interstitial.setRalnerixInterstitialListener(recorder);
		await("ready Ad network A");
		// An empty WeakReference leaves the interstitial with no activity, and showing must then
		// open no dialog.
		interstitial.activityReference = new java.lang.ref.WeakReference(null);
		interstitial.showInterstitialAD();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void anAppKeyWithoutAdsFails() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RalnerixInterstitial interstitial = new RalnerixInterstitial(activity, "", true);
		interstitial.setRalnerixInterstitialListener(recorder);
		await("failed");
		// With an empty key nothing becomes ready, so the ready flag stays false.
		assertFalse(interstitial.getInterstitialAdStart());
	}
}
