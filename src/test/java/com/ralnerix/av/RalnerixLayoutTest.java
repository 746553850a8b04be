package com.ralnerix.av;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The banner in a plain Activity (windows count as visible with real graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RalnerixLayoutTest {

	/** Runs the main looper until the layout shows an ad naming its network, 5 s at most. */
	static TextView awaitAd(RalnerixLayout layout) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < layout.getChildCount(); c++) {
				if (layout.getChildAt(c) instanceof ViewGroup
						&& ((ViewGroup) layout.getChildAt(c)).getChildAt(0) instanceof TextView) {
					return (TextView) ((ViewGroup) layout.getChildAt(c)).getChildAt(0);
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no ad");
	}

	@Test
	public void bannerLoadsItsConfigurationAndShowsAnAd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RalnerixLayout layout = new RalnerixLayout(activity, "YOUR_ADMOGO_APP_ID", true);
		activity.setContentView(layout);
		assertEquals("Ad network A", awaitAd(layout).getText().toString());
		RalnerixLayout.clear();
	}
}
