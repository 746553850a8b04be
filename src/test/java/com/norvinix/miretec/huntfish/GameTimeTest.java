/*
 * Checks the timed parts of a round with PlayTest's frame clock: the level bar and its level-up,
 * the coin refill and its countdown, and the screen change at 360 s with the formations after it.
 * Progress and coins are seeded in game_prefs so each event comes within seconds of play() instead
 * of minutes.
 */
package com.norvinix.miretec.huntfish;

import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.untils.QueueConstant;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.TiledSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** What comes with time: the level-up, the gold refill, the screen change with its formations. */
public class GameTimeTest extends PlayTest {

	@Test
	public void levelRisesOncePlayPassesLevelTimes500Seconds() throws Exception {
		// At level 1, 499 of 500 seconds are seeded, so the bar shows 100% after 0.95 s with no
		// level-up yet.
		prefs().edit().putFloat("level_progress", 499).commit();
		play();
		run(0.95f);
		assertEquals(1, shown("ProgressTimer at 152,0 size 280x14 100%").size());
		assertEquals(0, shown("LevelUpSprite").size());
		// One more second passes 500: LevelUpSprite appears and the bar restarts at 0%.
		run(1);
		assertEquals(1, shown("LevelUpSprite").size());
		assertEquals(1, shown("ProgressTimer at 152,0 size 280x14 0%").size());
		run(0.5f);
		// During the level-up at least five nets are out and no bullet is.
		assertTrue(shown("FireNet").size() >= 5);
		assertEquals(0, shown("Bullet").size());
		run(3);
		assertEquals(0, shown("LevelUpSprite").size());
		// Back saves the state: level 2, with the seconds carried past 500 kept below 9.
		back(activity);
		assertEquals(2, prefs().getInt("level", 0));
		assertTrue(prefs().getFloat("level_progress", 9) < 9);
	}

	@Test
	public void savedProgressShowsAtOnceAsAShareOfTheLevelsSeconds() throws Exception {
		// Level 2 needs 2 x 500 = 1000 s, so 500 saved seconds show 50% at once.
		prefs().edit().putInt("level", 2).putFloat("level_progress", 500).commit();
		play();
		assertEquals(1, shown("ProgressTimer at 152,0 size 280x14 50%").size());
	}

	@Test
	public void belowTwoHundredCoinsFiveComeEveryMinute() throws Exception {
		// 190 coins: the countdown label reads "59" after 0.95 s and pays 5 coins a minute.
		prefs().edit().putInt("money", 190).commit();
		play();
		run(0.95f);
		assertEquals(1, shown("\"59\"").size());
		run(59);
		assertMoney(195);
		run(60);
		// At 200 coins the refill stops and the label rests at "0".
		assertMoney(200);
		assertEquals(1, shown("\"0\"").size());
		run(60);
		assertMoney(200);
		assertEquals(1, shown("\"0\"").size());
	}

	@Test
	public void after360SecondsTheScreenChangesThenFormationsSwimBy() throws Exception {
		play();
		// 360.95 s of frames put the round into STATE_CHANGE_SCREEN.
		run(360.95f);
		assertEquals(GameLayer.STATE_CHANGE_SCREEN, game.gameState);
		// Pausing and resuming must not leave the change-screen state.
		press("onPauseBtn");
		press("resume");
		assertEquals(GameLayer.STATE_CHANGE_SCREEN, game.gameState);
		float seconds = 0;
		// The 200x480 node is the wave, polled every 0.1 s; it must show within 8 s.
		for (; shown("size 200x480").isEmpty(); seconds += 0.1f) {
			run(0.1f);
		}
		assertTrue(seconds < 8);
		assertEquals(0, shown("Bird at").size());
		// assertSame needs makeJPG to hand back the very texture object the background already
		// holds.
		assertSame(Texture2D.makeJPG("bg/game_bg3.jpg"), ((TiledSprite) shown("TiledSprite").get(0)).getTexture());
		assertEquals(R.raw.change_screen, AudioManager.getLastEffect());
		Node wave = shown("size 200x480").get(0);
		run(1);
		// Within 1 s the wave has moved left past x 600, and 2.6 s later it is gone, with the
		// fish-queue state and game_bg1 music.
		assertTrue(wave.getPositionX() < 600);
		run(2.6f);
		assertEquals(0, shown("size 200x480").size());
		assertEquals(GameLayer.STATE_FISH_QUEUE, game.gameState);
		assertEquals(R.raw.game_bg1, AudioManager.getBackgroundMusic());

		// Three formations come in turn: their heights are checked, the test waits until all of
		// them have left, then gives two frames for the next one to spawn.
		for (int formation = 0; formation < 3; formation++) {
			List<Float> ys = new ArrayList<>();
			for (Node bird : shown("Bird at")) {
				ys.add(bird.getPositionY());
			}
			assertTrue(ys.toString(), isAFormation(ys));
			while (!shown("Bird at").isEmpty()) {
				run(1 / 60f);
			}
			run(2 / 60f);
		}
		assertEquals(GameLayer.STATE_GAMING, game.gameState);
		run(1);
		assertTrue(shown("Bird at").size() > 0);
	}

	/** Whether the heights are those of one of the formations. */
	private static boolean isAFormation(List<Float> ys) {
		// Each word_queue row is read as x,y pairs, so indexes 1, 3, 5 and so on are heights.
		for (float[] formation : QueueConstant.word_queue) {
			List<Float> want = new ArrayList<>();
			for (int i = 1; i < formation.length; i += 2) {
				want.add(formation[i]);
			}
			// The match ignores order and duplicates, so ys [100,100,200] also matches a formation
			// [100,200,200].
			if (ys.size() == want.size() && ys.containsAll(want)) {
				return true;
			}
		}
		return false;
	}
}
