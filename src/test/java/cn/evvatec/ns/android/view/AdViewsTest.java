/*
 * Robolectric tests of the banner and interstitial views at hdpi. The listener appends 1, 2 or 3
 * to reports for success, failure and load error, so the string records every callback in order.
 * Connectivity broadcasts are sent by hand, and the main looper is idled or advanced; this is what
 * drives each view's ad request and refresh timer. The banner test checks its sizing, a refresh
 * every 15 seconds, and silence while offline and after cancelRegister. The interstitial test
 * checks its close icon.
 */
package cn.evvatec.ns.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class AdViewsTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own activity and an
	 * empty reports string.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final StringBuilder reports = new StringBuilder();
	private final AdRequestListenHandler listener = new AdRequestListenHandler() {
		@Override
		public void onAdReqSuccess(String status, String statusMsg) {
			reports.append(1);
		}

		@Override
		public void onAdReqFail(String status, String statusMsg) {
			reports.append(2);
		}

		@Override
		public void onAdLoadError(String status, String statusMsg) {
			reports.append(3);
		}
	};

	/**
	 * Sending the broadcast only queues it; idling the main looper lets the views' receivers react
	 * before the next assertion.
	 */
	private void connectivityChanged() {
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Advances the main looper's clock and runs every post due within the span, so timers fire
	 * without real waiting.
	 */
	private static void seconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void theBannerShowsAnAdWhenTheNetworkIsUpAndRefreshesOnItsTimerUntilTheNetworkGoesDown() {
		// The size "320x50" is given in dp; the container checked below is sized in pixels.
		BannerAdView banner = new BannerAdView(activity, "key", "sampleStudio", "space", "1", "2", "320x50", "emulator");
		banner.setAdReqListener(listener);
		activity.addContentView(banner, new FrameLayout.LayoutParams(-1, -1));
		connectivityChanged();

		assertEquals("1", reports.toString());
		assertEquals(View.VISIBLE, banner.getVisibility());
		ViewGroup container = (ViewGroup) banner.getChildAt(0);
		// hdpi density is 1.5, so 320 x 1.5 = 480 and 50 x 1.5 = 75.
		assertEquals(480, container.getLayoutParams().width);
		assertEquals(75, container.getLayoutParams().height);
		assertEquals("evvatec banner ad", ((TextView) container.getChildAt(0)).getText().toString());

		// One 15-second period yields exactly one more success, so "1" becomes "11".
		seconds(15);
		assertEquals("11", reports.toString());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = connectivity.getActiveNetworkInfo();
		// A null active network makes the view see the network as down; up is kept so the network
		// can be restored later.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		connectivityChanged();
		// Thirty seconds would cover two refreshes had the timer kept running, yet the report
		// string must not grow.
		seconds(30);
		assertEquals("11", reports.toString());

		shadowOf(connectivity).setActiveNetworkInfo(up);
		// The banner is cancelled before the network comes back, so this broadcast must trigger no
		// request and no report.
		banner.cancelRegister();
		connectivityChanged();
		assertEquals("11", reports.toString());
	}

	@Test
	public void theInterstitialShowsAnAdWithItsCloseIconThatTakesItOffTheScreen() {
		InterstitialAdView interstitial = new InterstitialAdView(activity, "key", "sampleStudio", "space", "1", "2",
				"300x250", "emulator");
		interstitial.setAdReqListener(listener);
		// The interstitial requests its ad on the broadcast before it is attached to any window,
		// which gives "1" already.
		connectivityChanged();
		assertEquals("1", reports.toString());

		activity.addContentView(interstitial, new FrameLayout.LayoutParams(-1, -1));
		// The close icon is looked up by the view id 2.
		ImageView close = interstitial.findViewById(2);
		assertNotNull(((BitmapDrawable) close.getDrawable()).getBitmap());
		// 45 pixels is 30 dp at density 1.5.
		assertEquals(45, close.getLayoutParams().width);
		close.performClick();
		// After the click, fifteen seconds pass with no further report, so no refresh runs once
		// the view is closed.
		seconds(15);

		assertNull(interstitial.getParent());
		assertEquals("1", reports.toString());
	}
}
