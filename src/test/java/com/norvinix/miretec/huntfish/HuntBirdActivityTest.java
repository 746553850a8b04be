/*
 * Starts HuntBirdActivity and checks the whole way to the menu. It checks the view layout right
 * after setup, the loading scene, the wait of at least 5 s, the loaded sprite rectangles and menu
 * texture, and the sound flags read from game_prefs. Destroying the activity must also replace the
 * offers instance.
 */
package com.norvinix.miretec.huntfish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.datouniao.AdPublisher.AdPublisherConnect;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.scenes.LoadingScene;
import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.ralnerix.av.RalnerixLayout;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The game starts (GL view, banner, offers), loads, and after at least 5 s shows the menu. */
public class HuntBirdActivityTest extends GameTest {

	@Test
	public void startLoadsThenShowsTheMenu() throws Exception {
		// Music is turned off before start() so that the game has this value when it loads.
		RuntimeEnvironment.getApplication().getSharedPreferences("game_prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("bg_music", false).commit();
		long started = System.currentTimeMillis();
		HuntBirdActivity activity = start();
		// The instance is kept here so it can be compared with the one got after destroy().
		AdPublisherConnect offers = AdPublisherConnect.getAdAppConnectInstance(activity);

		// The first child of the content view holds the GL view and, second, the 297x60 banner.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content.getChildAt(0) instanceof WYGLSurfaceView);
		View banner = content.getChildAt(1);
		assertTrue(banner instanceof RalnerixLayout);
		assertEquals(297, banner.getLayoutParams().width);
		assertEquals(60, banner.getLayoutParams().height);
		assertTrue(Director.getInstance().getRunningScene() instanceof LoadingScene);

		waitFor(MenuScene.class);
		assertTrue(System.currentTimeMillis() - started >= 5000);
		// Each entry is the count of rectangles the ResourcesManager.fish_rects list must hold at
		// that index.
		int[] rects = { 123, 35, 34, 28, 89, 95, 0, 16 };
		for (int i = 0; i < rects.length; i++) {
			assertEquals(rects[i], ResourcesManager.fish_rects.get(i).length);
		}
		assertEquals(24, ResourcesManager.menu_rects.length);
		assertEquals(1024, Texture2D.makePNG(ResourcesManager.MENU_PATH).getWidth(), 0);
		// Music follows the saved false, and effects are on because nothing was saved for them.
		assertFalse(GameLayer.bg_sound_enable);
		assertTrue(GameLayer.effect_sound_enable);

		destroy();
		assertNotSame(offers, AdPublisherConnect.getAdAppConnectInstance(activity));
	}
}
