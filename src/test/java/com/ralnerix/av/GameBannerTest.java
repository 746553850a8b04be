/*
 * Starts the full game with windows marked visible. It checks that the banner sits over the GL
 * surface view at 0,0 with a 297x60 ad and a visible close button, and that the shared config
 * cache is empty once the activity is destroyed.
 */
package com.ralnerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.norvinix.miretec.huntfish.GameTest;
import com.norvinix.miretec.huntfish.HuntBirdActivity;
import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.ralnerix.controller.adsmogoconfigsource.RalnerixConfigCenter;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import org.junit.Test;

/** The banner in the running game. */
public class GameBannerTest extends GameTest {

	@Test
	public void theGameShowsTheBannerAtTheTopLeftOverItsGlViewAndClearsItOnExit() throws Exception {
		HuntBirdActivity activity = RalnerixLayoutTest.visible(this::start);
		// The content root holds one layout whose children are, in order, the GL view and the
		// banner.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content.getChildAt(0) instanceof WYGLSurfaceView);
		RalnerixLayout banner = (RalnerixLayout) content.getChildAt(1);
		RalnerixLayoutTest.awaitAd(banner, "Ad network A");
		idle(100);
		View ad = RalnerixLayoutTest.ad(banner, "Ad network A");
		assertEquals("0,0 297x60", banner.getLeft() + "," + banner.getTop() + " " + ad.getWidth() + "x" + ad.getHeight());
		assertEquals(View.VISIBLE, banner.closeButton.getVisibility());

		waitFor(MenuScene.class);
		destroy();
		assertTrue(RalnerixConfigCenter.cache.isEmpty());
	}
}
