/*
 * Robolectric tests of free gold in the game. Points credited through the offer connection must
 * turn into coins only once, when the activity resumes. The added coins appear in the current
 * money, in the number shown and in the saved high score. game() starts the activity, taps from
 * the menu into a game scene and keeps its first layer; tap() maps world points to screen touches.
 */
package com.norvinix.miretec.huntfish;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.datouniao.AdPublisher.AdPublisherConnect;
import com.norvinix.miretec.huntfish.domian.MoneyNum;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.scenes.GameScene;
import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Free gold; points earned on the offer wall come in as coins when the game resumes. */
public class FreeGoldTest extends GameTest {
	private HuntBirdActivity activity;
	/**
	 * The first child of the running game scene; game() sets it and assertCoins reads it.
	 */
	private GameLayer layer;

	@Test
	public void pointsComeInAsCoinsWhenTheGameResumes() throws Exception {
		AdPublisherConnect offers = game();
		// World point 748,444 is screen y 36, where the free gold control opens its dialog.
		tap(748, 444);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Resuming with no points credited leaves the starting 200 coins.
		controller.pause().resume();
		assertCoins(200, 200);

		// Credits 30 points through the offer connection; they must arrive on the next resume,
		// giving 230 coins.
		offers.credit(30);
		controller.pause().resume();
		assertCoins(230, 230);
		// A second resume adds nothing, so the points are turned into coins only once.
		controller.pause().resume();
		assertCoins(230, 230);
	}

	@Test
	public void aSixDigitTotalComesInToo() throws Exception {
		// Seeds 99990 saved coins so that the total crosses into six digits.
		RuntimeEnvironment.getApplication().getSharedPreferences("game_prefs", Context.MODE_PRIVATE).edit()
				.putInt("money", 99990).commit();
		// 99990 + 30 = 100020, which must be shown in full and also saved as the high score.
		game().credit(30);
		tap(748, 444);
		controller.pause().resume();
		assertCoins(100020, 100020);
	}

	@Test
	public void aFailedSpendKeepsTheCoinsAndThePoints() throws Exception {
		AdPublisherConnect offers = game();
		offers.credit(30);
		// A points reply of 50 given straight to the layer changes nothing, and the coins stay at
		// 200.
		layer.GetAmountResponse("points", 50);
		assertCoins(200, 200);

		// The 30 credited points still come in through the free gold tap and a resume.
		tap(748, 444);
		controller.pause().resume();
		assertCoins(230, 230);
	}

	private AdPublisherConnect game() throws InterruptedException {
		activity = start();
		waitFor(MenuScene.class);
		// World point 400,190 starts the game from the menu.
		tap(400, 190);
		waitFor(GameScene.class);
		// The game layer is the first child of the running scene.
		layer = (GameLayer) Director.getInstance().getRunningScene().getChildren().get(0);
		return AdPublisherConnect.getAdAppConnectInstance(activity);
	}

	/** The coins, those shown and the high score saved. */
	private void assertCoins(int coins, int highScore) throws Exception {
		// Coins are checked three ways: the layer's money, the number its MoneyNum shows (read by
		// reflection), and the saved high score, whose default of 200 equals the starting coins.
		Field shown = GameLayer.class.getDeclaredField("moneyNum");
		Field num = MoneyNum.class.getDeclaredField("num");
		shown.setAccessible(true);
		num.setAccessible(true);
		assertEquals(coins, layer.currentMoney);
		assertEquals(coins, num.getInt(shown.get(layer)));
		assertEquals(highScore, activity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE).getInt("high_score", 200));
	}

	/** A tap at a point of the 800x480 game world (screen y is world y upside down). */
	private void tap(float x, float y) {
		// Down and up share one time so that they form a single tap.
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// The world is 480 high with y pointing up, while screen y runs down, so world y 444
			// becomes screen y 36.
			MotionEvent event = MotionEvent.obtain(down, down, action, x, 480 - y, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
		// Idling for 100 ms lets the game handle the touch before the next step.
		idle(100);
	}
}
