/*
 * Checks that AdManager.init records the app id, the context, the screen size in pixels and a
 * screen size bucket in static fields of AdUtils and AppConfig. It also checks that close clears
 * AppConfig.running and cancels the timers in AdManager.timers.
 */
package com.priroren.android.sdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	/**
	 * The qualifiers are set before the activity is built, so init reads that screen.
	 */
	private static int sizeIndexOn(String screen) {
		RuntimeEnvironment.setQualifiers(screen);
		AdManager.init(Robolectric.setupActivity(Activity.class), "app-1", 4, false);
		return AppConfig.sizeIndex;
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void initStoresTheIdAndTheScreenAndCloseCancelsTheTimers() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AdManager.init(activity, "app-1", 0, false);
		assertEquals("app-1", AdUtils.appId);
		assertEquals(activity, AdUtils.context);
		assertEquals(800, AppConfig.screenWidth);
		assertEquals(480, AppConfig.screenHeight);
		assertEquals(4, AppConfig.sizeIndex);

		// A cancelled Timer rejects new tasks with IllegalStateException, so scheduling after
		// close shows whether close cancelled this timer.
		Timer timer = new Timer(true);
		AdManager.timers.add(timer);
		AppConfig.setRunning(true);
		AdManager.close();
		assertFalse("close() stops the background ad work", AppConfig.running);
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 1000);
			fail("the timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void theSizeBucketFollowsWidthAndOrientation() {
		// In portrait, widths 320, 480 and 1080 give buckets 0, 1 and 2. In landscape, widths 800
		// and 1280 give 4 and 5.
		assertEquals(0, sizeIndexOn("w320dp-h480dp-port-mdpi"));
		assertEquals(1, sizeIndexOn("w480dp-h800dp-port-mdpi"));
		assertEquals(2, sizeIndexOn("w1080dp-h1920dp-port-mdpi"));
		assertEquals(4, sizeIndexOn("w800dp-h450dp-land-mdpi"));
		assertEquals(5, sizeIndexOn("w1280dp-h720dp-land-mdpi"));
	}
}
