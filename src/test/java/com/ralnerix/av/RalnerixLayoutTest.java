/*
 * Exercises the banner layout inside a plain activity with a recording listener. attach builds a
 * visible activity, waits for the layout's configuration to load, then overrides the rotation
 * interval and transition on the current config. Helpers find an ad child by its label text, and
 * run the main looper alongside real time until a condition holds. Tests cover showing and
 * closing, failure with an empty app id, rotation with two transitions and its stop, and the click
 * path into the web view. The layout's thread and static state are cleared after each test so ads
 * do not leak into the next.
 */
package com.ralnerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnerix.adp.RalnerixCustomEventPlatformEnum;
import com.ralnerix.controller.listener.RalnerixListener;
import com.ralnerix.model.obj.Extra;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The banner in a plain Activity. */
@RunWith(RobolectricTestRunner.class)
public class RalnerixLayoutTest {

	/**
	 * Starts an activity whose windows are shown, as Android shows them (Robolectric does so only
	 * when asked, or with real graphics as in the start command).
	 */
	static <T> T visible(java.util.function.Supplier<T> start) {
		// The property is set only around start.get() and cleared in finally, even when start
		// throws, so activities built afterwards are not marked visible.
		System.setProperty("robolectric.areWindowsMarkedVisible", "true");
		try {
			return start.get();
		} finally {
			System.clearProperty("robolectric.areWindowsMarkedVisible");
		}
	}

	/** Hears the layout's callbacks as "request A", "receive A", "fail", "click A", ... */
	static class Recorder implements RalnerixListener {
		final List<String> events = new ArrayList<String>();

		/**
		 * Each callback appends one string, and receive and click carry the ad name, so a test can
		 * compare the whole list as text.
		 */
		public void onRequestAd(String adName) { events.add("request " + adName); }
		public void onReceiveAd(ViewGroup adView, String adName) { events.add("receive " + adName); }
		public void onFailedReceiveAd() { events.add("fail"); }
		public void onClickAd(String adName) { events.add("click " + adName); }
		public void onRealClickAd() { events.add("realclick"); }
		public boolean onCloseAd() { events.add("close"); return false; }
		public void onCloseMogoDialog() { }
		public Class getCustomEvemtPlatformAdapterClass(RalnerixCustomEventPlatformEnum p) { return null; }
	}

	final Recorder recorder = new Recorder();
	RalnerixLayout layout;

	/** A layout in a plain Activity; its configuration, once loaded, gets the given rotation. */
	RalnerixLayout attach(String appId, int cycleTime, int transition) throws Exception {
		Activity activity = visible(() -> Robolectric.buildActivity(Activity.class).setup().get());
		// The listener goes on before setContentView; the first test expects the request to be the
		// first recorded event.
		layout = new RalnerixLayout(activity, appId, true);
		layout.setRalnerixListener(recorder);
		activity.setContentView(layout);
		// configCenter stays null until the configuration has loaded. This waits up to 500 times
		// 10 ms; if it never loads, the next line throws a NullPointerException.
		for (int i = 0; i < 500 && layout.configCenter == null; i++) {
			Thread.sleep(10);
		}
		// Changing the loaded Extra in place sets the rotation interval and the animation used for
		// later swaps. Tests that look at a single ad pass 30 with transition 0.
		Extra extra = layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
		extra.cycleTime = cycleTime;
		extra.transition = transition;
		return layout;
	}

	/** The layout's ad naming this network, or null. */
	static ViewGroup ad(RalnerixLayout layout, String network) {
		// An ad is recognised as a child ViewGroup whose first child is a TextView holding exactly
		// the network name, so a name that is only a prefix of another does not match.
		for (int c = 0; c < layout.getChildCount(); c++) {
			View child = layout.getChildAt(c);
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof TextView
					&& ((TextView) ((ViewGroup) child).getChildAt(0)).getText().toString().equals(network)) {
				return (ViewGroup) child;
			}
		}
		return null;
	}

	/** Runs the main looper and real time on until the condition holds, 5 s at most. */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		// Each round advances the main looper by 20 ms of fake time, checks the condition, then
		// sleeps 20 ms of real time so background threads progress. 250 rounds give about 5 s of
		// real time before the AssertionError "no " + what.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + what);
	}

	static void awaitAd(final RalnerixLayout layout, final String network) throws Exception {
		await(network, () -> ad(layout, network) != null);
	}

	/**
	 * Counts events by prefix, so "receive" counts every received ad whatever its network.
	 */
	int count(String prefix) {
		int n = 0;
		for (String event : recorder.events) {
			n += event.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}

	@After
	public void clear() {
		layout.clearThread();
		RalnerixLayout.clear();
	}

	@Test
	public void bannerShowsAnAdWithItsCloseButtonAndATapOnItHidesTheBanner() throws Exception {
		attach("YOUR_ADMOGO_APP_ID", 30, 0);
		awaitAd(layout, "Ad network A");
		assertEquals("[request Ad network A, receive Ad network A]", recorder.events.toString());
		// Idling lets posted UI work run before the close button's visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, layout.closeButton.getVisibility());

		Rect button = new Rect();
		Rect banner = new Rect();
		layout.closeButton.getGlobalVisibleRect(button);
		layout.getGlobalVisibleRect(banner);
		// MotionEvent coordinates are local to the view receiving them, so the button's global
		// centre is shifted by the banner's global origin. Only ACTION_DOWN is sent, and that is
		// expected to be enough to close the banner.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				button.centerX() - banner.left, button.centerY() - banner.top, 0));
		assertTrue(recorder.events.contains("close"));
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void anAppIdWithoutAdsFails() throws Exception {
		attach("", 30, 0);
		await("failure", () -> recorder.events.contains("fail"));
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void bannerRotatesWithItsTransitionsUntilClearThread() throws Exception {
		attach("YOUR_ADMOGO_APP_ID", 1, 4);
		awaitAd(layout, "Ad network A");
		// slide: the new ad slides in, the old one leaves once it has slid out
		await("slide", () -> ad(layout, "Ad network B") != null && ad(layout, "Ad network A") == null);
		// turn of the whole banner: the old ad goes halfway through
		layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transition = 1;
		await("turn", () -> ad(layout, "Ad network A") != null && ad(layout, "Ad network B") == null);
		// After both swaps no animation may still be running, and three receives mean A, then B,
		// then A again.
		assertFalse(layout.animating);
		assertEquals(3, count("receive"));

		layout.clearThread();
		// Any event heard after clearThread would show that rotation kept running. 1.5 s of real
		// time plus 2 s of looper time gives a pending rotation the chance to fire.
		int heard = recorder.events.size();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(heard, recorder.events.size());
	}

	@Test
	public void aClickOnTheAdOpensItsLinkInTheWebViewThatCompletesTheClick() throws Exception {
		attach("YOUR_ADMOGO_APP_ID", 30, 0);
		awaitAd(layout, "Ad network A");
		ad(layout, "Ad network A").performClick();
		assertTrue(recorder.events.contains("click Ad network A"));

		Intent page = shadowOf((Activity) layout.getContext()).getNextStartedActivity();
		assertEquals(RalnerixWebView.class.getName(), page.getComponent().getClassName());
		// The link joins the ad page with the app id and the network name, whose space is escaped
		// as %20.
		assertEquals("http://www.adnet.example/ad?appid=YOUR_ADMOGO_APP_ID&network=Ad%20network%20A",
				page.getStringExtra("link"));
		assertNotNull(page.getStringExtra("sendClickSingleton"));
		// The page activity is built from the exact started intent, and reporting its page
		// finished is expected to fire onRealClickAd.
		RalnerixWebView view = Robolectric.buildActivity(RalnerixWebView.class, page).setup().get();
		assertEquals(page.getStringExtra("link"), shadowOf(view.webView).getLastLoadedUrl());
		shadowOf(view.webView).getWebViewClient().onPageFinished(view.webView, page.getStringExtra("link"));
		assertTrue(recorder.events.contains("realclick"));
	}
}
