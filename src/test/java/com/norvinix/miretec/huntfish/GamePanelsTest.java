/*
 * Robolectric tests of the game's panels, using PlayTest's helpers to press named buttons, tap
 * world points and run game time. Each test checks the game state, the nodes shown and the coins.
 * Pausing stops shots, and going home saves the coins. The shop scrolls and charges only once per
 * weapon. A level 16 catch opens an egg bonus that pays once. A screenshot leads to a share panel
 * that either sends it or closes.
 */
package com.norvinix.miretec.huntfish;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.norvinix.miretec.huntfish.domian.Bird;
import com.norvinix.miretec.huntfish.domian.FlyWay;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pause panel, the shop, the egg bonus, the screenshot and its sharing. */
public class GamePanelsTest extends PlayTest {

	@Test
	public void pausePanelResumesOrSavesAndGoesHome() throws Exception {
		play();
		press("onPauseBtn");
		assertEquals(1, shown("PausePanel").size());
		// A tap while paused fires no bullet and costs nothing.
		tap(400, 400);
		assertEquals(0, shown("Bullet").size());
		press("resume");
		assertEquals(0, shown("PausePanel").size());
		tap(400, 400);
		// After resuming, one shot costs 1 coin: 200 - 1 = 199.
		assertMoney(199);
		press("onPauseBtn");
		// Going home switches to the menu and saves the 199 coins.
		press("home");
		assertTrue(scene() instanceof MenuScene);
		assertEquals(199, prefs().getInt("money", 0));
		// again() plays anew, and the pause panel must not come back.
		again();
		assertEquals(0, shown("PausePanel").size());
		tap(400, 400);
		// Shots still cost 1 coin: 199 - 1 = 198.
		assertMoney(198);
	}

	@Test
	public void shopScrollsSellsWeaponsOnceAndGoesBack() throws Exception {
		// 1200 coins afford the first weapon but not the fourth.
		prefs().edit().putInt("money", 1200).commit();
		play();
		press("onMoneyBtn");
		assertEquals(GameLayer.STATE_SHOP, game.gameState);
		// The world y of the first buy button, taken before the drag.
		float y = shown("-> onBuy0").get(0).toWorld(0, 0).y;
		// Dragging 100 up must move the shop items 100 up, within one unit.
		drag(300, 150, 300, 250);
		assertEquals(y + 100, shown("-> onBuy0").get(0).toWorld(0, 0).y, 1);
		// onBuy3 costs more than 1200, so the purchase is refused with a toast.
		press("onBuy3");
		assertEquals("金币不足！", ShadowToast.getTextOfLatestToast());
		press("onBuy0");
		assertEquals("武器已装备！", ShadowToast.getTextOfLatestToast());
		// The first weapon costs 500: 1200 - 500 = 700, and weapon1 is saved as 1.
		assertMoney(700);
		assertEquals(1, prefs().getInt("weapon1", 0));
		// Buying it again only shows a toast, and the coins stay the same.
		press("onBuy0");
		assertEquals("您已装备了此武器！", ShadowToast.getTextOfLatestToast());
		assertMoney(700);
		// Five weapon buttons are shown after the purchase.
		assertEquals(5, shown("-> onWeaponBtn").size());
		press("onBack");
		assertEquals(0, shown("ShopLayer").size());
		press("onWeaponBtn1");
		run(1.1f);
		// A shot with weapon 1 costs 3 coins: 700 - 3 = 697.
		tap(400, 300);
		assertMoney(697);
	}

	@Test
	public void levelSixteenCatchOpensTheEggsOneTapPaysThenPlayGoesOn() throws Exception {
		prefs().edit().putInt("money", 300).commit();
		play();
		// Row 15 of bird_data is level 16; cell [0][0] picks the texture and rect set, and cell
		// [1][0] picks the frame.
		int[][] data = GameConstants.bird_data[15];
		WYRect[] rects = ResourcesManager.fish_rects.get(data[0][0]);
		Animation frames = new Animation(16);
		frames.addFrame(0.125f, rects[data[1][0]]);
		// The bird is built by hand with one 0.125-second frame and a fly way, so the test can
		// kill it at once.
		Bird bird = new Bird(game, Texture2D.makePNG(ResourcesManager.FISH_PATHS[data[0][0]]), rects[data[1][0]], 16,
				RepeatForever.make(Animate.make(frames)), new FlyWay(0, 100), 0);
		game.addChild(bird);
		// Killing a level 16 bird opens the egg bonus after a second.
		bird.beKilled();
		run(1);
		assertEquals(1, shown("BreakEggsLayer").size());
		assertEquals(GameLayer.STATE_EGG, game.gameState);
		int money = game.currentMoney;
		// The first egg tap pays one of 20, 50, 100, 200 or 500 coins.
		tap(126, 192);
		int award = game.currentMoney - money;
		assertTrue(award + "", Arrays.asList(20, 50, 100, 200, 500).contains(award));
		// The second egg tap pays nothing.
		tap(530, 192);
		assertMoney(money + award);
		// Two seconds later the bonus layer is gone and play resumes.
		run(2);
		assertEquals(0, shown("BreakEggsLayer").size());
		assertEquals(GameLayer.STATE_GAMING, game.gameState);
	}

	@Test
	public void cameraTakesAShotThenSharePanelSendsItOrCloses() throws Exception {
		play();
		press("onScreenShot");
		assertEquals(GameLayer.STATE_SHARE, game.gameState);
		// Exactly one shot file is saved in sdcard/miretec under external storage.
		String[] shots = new File(Environment.getExternalStorageDirectory(), "sdcard/miretec").list();
		assertEquals(1, shots.length);
		// The share panel appears between the 10th and 12th frame at 60 frames per second.
		run(10 / 60f);
		assertEquals(0, shown("ShareLayer").size());
		run(2 / 60f);
		assertEquals(1, shown("ShareLayer").size());
		press("onShare");
		// onShare starts a chooser that wraps an ACTION_SEND intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The path of the stream Uri is /sdcard/miretec/ followed by the saved file name.
		assertEquals("/sdcard/miretec/" + shots[0], ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(GameLayer.STATE_GAMING, game.gameState);
		assertEquals(0, shown("ShareLayer").size());

		// A second shot, closed after 0.3 seconds, returns to play and starts no activity.
		press("onScreenShot");
		run(0.3f);
		press("onClose");
		assertEquals(GameLayer.STATE_GAMING, game.gameState);
		assertEquals(0, shown("ShareLayer").size());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
