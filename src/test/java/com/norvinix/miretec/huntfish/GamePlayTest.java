/*
 * Drives whole rounds through the PlayTest helpers. play() opens a round from the menu, run()
 * ticks the Director in frames of 1/60 s, tap() and press() send touches, and shown() finds
 * visible nodes by their printed text. Each test writes game_prefs before play(), because the
 * round reads money, weapons and bars when it starts. It then asserts on coins, node strings and
 * the last sound.
 */
package com.norvinix.miretec.huntfish;

import com.norvinix.miretec.huntfish.domian.Bird;
import com.norvinix.miretec.huntfish.domian.ScoreNum;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.scenes.GameScene;
import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A round starts, taps fire, nets catch, the gun and weapons change, the back key. */
public class GamePlayTest extends PlayTest {

	@Test
	public void startButtonOpensARoundWhereBirdsFly() throws Exception {
		// After play() returns, the start tap has been made and 1.1 s of frames have run.
		play();
		assertTrue(scene() instanceof GameScene);
		assertEquals(R.raw.game_bg, AudioManager.getBackgroundMusic());
		List<String> nodes = tree(scene());
		// These strings are node toString() output, so the positions and sizes hold only on the
		// 800x480 screen set in GameTest.
		assertTrue(nodes.contains("Gun at 400,24 size 60x80"));
		assertTrue(nodes.contains("Sprite at 400,0 size 800x72"));
		assertTrue(nodes.contains("LevelProgress at 400,460 size 450x40"));
		assertTrue(nodes.contains("Label at 290,14 size 18x18 \"60\""));
		assertEquals(5, shown("ScoreNum").size());
		for (String method : new String[] { "onMoneyBtn", "onPauseBtn", "onScreenShot", "onReduceBtn", "onAddBtn",
				"onWeaponBtn0", "onWeaponBtn1", "onWeaponBtn2", "onWeaponBtn3", "onWeaponBtn4" }) {
			// The method name is the assertion message, so a failure names the missing button;
			// each must show exactly once.
			assertEquals(method, 1, shown("-> " + method).size());
		}
		run(3);
		Node bird = birdInSight();
		float x = bird.getPositionX(), y = bird.getPositionY();
		run(0.5f);
		// Joining x and y into one string lets a move on either axis pass.
		assertNotEquals(x + "," + y, bird.getPositionX() + "," + bird.getPositionY());
	}

	@Test
	public void tapAboveTheBarFiresForACoinAndWithoutCoinsNothing() throws Exception {
		prefs().edit().putInt("money", 2).commit();
		play();
		// The point 600,300 is above the bar, and a level-1 shot there costs one coin (2 down to
		// 1).
		tap(600, 300);
		run(0.1f);
		assertEquals(1, shown("Bullet at").size());
		assertMoney(1);
		// 36 matches atan(200/276) in degrees, the tilt from upright toward 600,300 from the gun
		// at 400,24.
		assertTrue(shown("Gun at").get(0).toString().contains("turned 36"));
		// This tap on the bar fires nothing, which is why the next tap brings the bullets only to
		// 2.
		tap(600, 60);
		tap(300, 300);
		run(0.1f);
		assertEquals(2, shown("Bullet at").size());
		assertMoney(0);
		// With 0 coins the tap adds no bullet and plays no_coin instead.
		tap(300, 300);
		run(0.1f);
		assertEquals(2, shown("Bullet at").size());
		assertEquals(R.raw.no_coin, AudioManager.getLastEffect());
		run(3);
		assertEquals(0, shown("Bullet at").size());
		ScoreNum units = (ScoreNum) shown("ScoreNum").get(0);
		// The first digit child of the first ScoreNum must sit at minus its height, within 0.01.
		assertEquals(-units.height, units.getChildren().get(0).getPositionY(), 0.01);
	}

	@Test
	public void bulletOnABirdOpensANetAndACatchFliesCoinsToTheMoney() throws Exception {
		// weapon 4 at level 5 catches every bird of levels 1 to 4 under its net (rate 0.57 * 5 and up)
		prefs().edit().putInt("money", 3000).putInt("weapon4", 1).commit();
		play();
		// Pressing weapon 4 works because weapon4=1 marks it as owned; 1.1 s of frames follow
		// before the gun level is raised.
		press("onWeaponBtn4");
		run(1.1f);
		// Four presses take the gun from level 1 to 5.
		for (int i = 0; i < 4; i++) {
			press("onAddBtn");
		}
		Bird dead = null;
		// Up to 40 shots, each watched for up to 150 frames (2.5 s), stop as soon as any visible
		// bird has boolEnd set.
		for (int shot = 0; shot < 40 && dead == null; shot++) {
			shootAtABird();
			for (int frame = 0; frame < 150 && dead == null; frame++) {
				run(1 / 60f);
				for (Node node : shown("Bird at")) {
					dead = ((Bird) node).boolEnd ? (Bird) node : dead;
				}
			}
		}
		assertNotNull(dead);
		assertEquals(1, shown("FireNet").size());
		// The money is read before the catch pays out, so the later check measures this catch.
		int money = game.currentMoney;
		run(0.9f);
		assertEquals(null, dead.getParent());
		// The check uses >= because other catches in the same 0.9 s can also pay.
		assertTrue(game.currentMoney >= money + dead.value);
		assertTrue(shown("FlyCoin").size() > 0);
		assertTrue(shown("FloatGoldNum").size() > 0);
		assertTrue(prefs().getInt("high_score", 0) >= game.currentMoney);
		run(3.5f);
		assertEquals(0, shown("FlyCoin").size() + shown("FloatGoldNum").size() + shown("FireNet").size());
	}

	@Test
	public void gunLevelSetsTheCostAndOnlyOwnedWeaponsSwitch() throws Exception {
		// 100 coins, and weapon 2 is owned while weapon 1 is not.
		prefs().edit().putInt("money", 100).putInt("weapon2", 1).commit();
		play();
		// Two presses give level 3, so a shot costs 3 (100 to 97); after one reduce it costs 2 (97
		// to 95).
		press("onAddBtn");
		press("onAddBtn");
		tap(400, 300);
		assertMoney(97);
		press("onReduceBtn");
		tap(400, 300);
		assertMoney(95);
		// Weapon 1 is not owned: the gun stays at y 24 and a shot still costs 2 (95 to 93).
		press("onWeaponBtn1");
		run(0.3f);
		assertEquals(24, shown("Gun at").get(0).getPositionY(), 0);
		tap(400, 300);
		assertMoney(93);
		press("onWeaponBtn2");
		run(0.3f);
		// Weapon 2 switches: the gun sinks below 24, and a tap during the switch spends nothing.
		assertTrue(shown("Gun at").get(0).getPositionY() < 24);
		tap(400, 300);
		assertMoney(93);
		// Once the switch has ended, a shot costs 5 (93 to 88).
		run(0.8f);
		tap(400, 300);
		assertMoney(88);
	}

	@Test
	public void tooFewCoinsForTheGunLevelDropItToLevelOne() throws Exception {
		prefs().edit().putInt("money", 5).commit();
		play();
		press("onAddBtn");
		press("onAddBtn");
		// Level 3 costs 3, so 5 becomes 2.
		tap(400, 300);
		assertMoney(2);
		// 2 coins are below the level-3 cost, so this tap spends nothing and plays switch_weapon;
		// the next tap costs 1 (2 to 1).
		tap(400, 300);
		assertMoney(2);
		assertEquals(R.raw.switch_weapon, AudioManager.getLastEffect());
		tap(400, 300);
		assertMoney(1);
	}

	@Test
	public void fullFlashBarArmsTheLightThatKillsWhatItTouches() throws Exception {
		// The flash bar starts at 499 with 500 coins, which after 2 s prints as 49%.
		prefs().edit().putInt("money", 500).putInt("flash_light_progress", 499).commit();
		play();
		run(2);
		assertEquals(1, shown("ProgressTimer at 400,-9 size 160x16 turned -90 49%").size());
		// One kill fills the bar: the timer is swapped for a plain sprite of the same size.
		birdInSight().beKilled();
		run(1);
		assertEquals(0, shown("ProgressTimer at 400,-9").size());
		assertEquals(1, shown("Sprite at 400,-9 size 160x16").size());
		run(2.1f);
		int money = game.currentMoney;
		Bird target = birdInSight();
		// A tap with the light armed shows a FlashLight, ends the bird it hits and spends no coin,
		// and the bar falls back to 10%.
		tap(target.getPositionX(), target.getPositionY());
		run(1 / 60f);
		assertEquals(1, shown("FlashLight").size());
		assertTrue(target.boolEnd);
		assertMoney(money);
		assertEquals(1, shown("ProgressTimer at 400,-9 size 160x16 turned -90 10%").size());
		assertEquals(0, shown("Sprite at 400,-9 size 160x16").size());
		run(1.3f);
		tap(400, 300);
		assertEquals(1, shown("Bullet at").size());
	}

	@Test
	public void backKeyInPlaySavesAndGoesToTheMenuElseItIsSwallowed() throws Exception {
		play();
		// One level-1 shot spends a coin, so the 199 saved on back is the starting coins minus
		// that shot.
		tap(400, 300);
		back(activity);
		assertTrue(scene() instanceof MenuScene);
		assertEquals(199, prefs().getInt("money", 0));
		// again() enters from the menu without restarting the activity.
		GameLayer game = again();
		press("onPauseBtn");
		// While paused, back is swallowed: the scene and STATE_PAUSE both stay.
		back(activity);
		assertTrue(scene() instanceof GameScene);
		assertEquals(GameLayer.STATE_PAUSE, game.gameState);
	}
}
