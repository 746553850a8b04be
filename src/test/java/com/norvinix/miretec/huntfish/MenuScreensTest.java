/*
 * Opens the menu and works its help, settings, leaderboard and more-games buttons by touches in
 * game-world points. It checks the visible node lists, saved settings, sound state and started
 * intents. menu() must run first in each test, since it sets the activity that touch() sends
 * events to. The shown() here returns strings of visible nodes, and panel() and buttons() cut
 * those lists down for the settings checks.
 */
package com.norvinix.miretec.huntfish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miretec.moregames.MoreGamesActivity;
import com.miretec.moregames.untils.MoreGameConstant;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's help, settings, leaderboard and more-games buttons, each from the menu. */
public class MenuScreensTest extends GameTest {
	/**
	 * Set by menu(); touch() dispatches to it.
	 */
	private HuntBirdActivity activity;

	@Test
	public void helpShowsFourPagesAndItsBackButtonPopsToTheMenu() throws Exception {
		Scene menu = menu();
		tap(593, 141);
		// The four help pages sit 815 apart (400, 1215, 2030, 2845), and the first is on screen.
		assertEquals(Arrays.asList("HelpScrene at 0,0 size 800x480", "HelpLayer at 0,0 size 800x480",
				"PageControl at 0,0 size 800x480", "Sprite at 400,240 size 800x480", "Sprite at 1215,240 size 800x480",
				"Sprite at 2030,240 size 800x480", "Sprite at 2845,240 size 800x480", "Sprite at 400,240 size 700x60",
				"Button at 400,0 size 110x44 -> onBack"), shown(running()));
		// A leftward drag of 400 must bring the second page, list index 4, to x 400.
		drag(600, 200);
		assertEquals("Sprite at 400,240 size 800x480", shown(running()).get(4));
		// The back button is centred at 400,0 and is 44 high, so a tap at y 26 lands on it;
		// popping returns the same menu object.
		tap(400, 26);
		assertSame(menu, running());
	}

	@Test
	public void settingsSaveMusicAndEffectsShowAboutAndGoBack() throws Exception {
		Scene menu = menu();
		assertEquals(R.raw.menu_bg, AudioManager.getBackgroundMusic());
		tap(202, 141);
		// Music, then effects, are switched off; both are saved as false, and no background music
		// is left playing.
		tap(400, 243);
		tap(400, 293);
		SharedPreferences prefs = activity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("bg_music", true));
		assertFalse(prefs.getBoolean("effect_sound", true));
		assertEquals(0, AudioManager.getBackgroundMusic());
		assertFalse(GameLayer.effect_sound_enable);

		// About shows only its back button and a sprite; one back returns to the four-item panel,
		// a second leaves to the menu.
		tap(400, 187);
		assertEquals(Arrays.asList("Button at 150,44 size 210x39 -> onBack", "Sprite at 150,117 size 240x110"), panel());
		tap(400, 134);
		assertEquals(4, panel().size());
		tap(400, 134);
		assertSame(menu, running());

		tap(202, 141);
		// On reopening, the buttons offer turning effects and music back on, which shows the off
		// states were kept.
		assertEquals(Arrays.asList("onEffectOn", "onMusicOn", "onAboutUs", "onBack"), buttons(panel()));
		tap(400, 243);
		assertTrue(prefs.getBoolean("bg_music", false));
		assertEquals(R.raw.menu_bg, AudioManager.getBackgroundMusic());
	}

	@Test
	public void leaderboardGetsTheHighScoreAndOpens() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("game_prefs", Context.MODE_PRIVATE).edit()
				.putInt("high_score", 4321).commit();
		Scene menu = menu();
		tap(687, 447);
		List<Score> scores = new Leaderboard("1035477").getScores();
		// The last score on that board must be the submitted 4321, and the menu stays the running
		// scene.
		assertEquals(4321, scores.get(scores.size() - 1).score);
		assertEquals("1035477", Dashboard.getOpenedLeaderboard());
		assertSame(menu, running());
	}

	@Test
	public void moreGamesListsTheGamesAndATapOpensTheMarketPage() throws Exception {
		menu();
		tap(756, 449);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Robolectric only records the started intent, so the test builds MoreGamesActivity from
		// it itself.
		MoreGamesActivity games = Robolectric.buildActivity(MoreGamesActivity.class, intent).setup().get();
		ListView list = games.getListView();
		assertEquals(MoreGameConstant.game_name.length, list.getCount());
		// Child 1 of row 1 holds two texts: the game's name, then its info.
		ViewGroup texts = (ViewGroup) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1);
		assertEquals(MoreGameConstant.game_name[1], ((TextView) texts.getChildAt(0)).getText());
		assertEquals(MoreGameConstant.game_info[1], ((TextView) texts.getChildAt(1)).getText());

		list.performItemClick(null, 1, 0);
		Intent market = shadowOf(games).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + MoreGameConstant.game_package[1], market.getDataString());

		// a device with no app for market links: the tap does nothing
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(null, 2, 0);
		assertFalse(games.isFinishing());
	}

	private Scene menu() throws InterruptedException {
		activity = start();
		waitFor(MenuScene.class);
		return running();
	}

	private static Scene running() {
		return Director.getInstance().getRunningScene();
	}

	/** A tap at a point of the 800x480 game world (screen y is world y upside down). */
	private void tap(float x, float y) {
		touch(x, y, x, y);
	}

	/** A drag across the middle of the screen from x to x2. */
	private void drag(float x, float x2) {
		touch(x, 240, x2, 240);
	}

	private void touch(float x, float y, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			boolean first = action == MotionEvent.ACTION_DOWN;
			// All three events share one down time, and y is flipped for the screen: world y 141
			// becomes 480 - 141 = 339.
			MotionEvent event = MotionEvent.obtain(down, down, action, first ? x : x2, 480 - (first ? y : y2), 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
		idle(100);
	}

	/** The node and its visible subtree, as Start prints them. */
	private static List<String> shown(Node node) {
		// A hidden node leaves out its whole subtree, even children marked visible.
		List<String> out = new ArrayList<>();
		if (node.isVisible()) {
			out.add(node.toString());
			for (Node child : node.getChildren()) {
				out.addAll(shown(child));
			}
		}
		return out;
	}

	/** What the settings panel shows. */
	private static List<String> panel() {
		List<String> nodes = shown(running());
		// Drops the first four visible entries and keeps the rest as the panel.
		return nodes.subList(4, nodes.size());
	}

	private static List<String> buttons(List<String> nodes) {
		List<String> methods = new ArrayList<>();
		for (String node : nodes) {
			// For a string without "-> ", indexOf gives -1, so the text from index 2 is kept.
			methods.add(node.substring(node.indexOf("-> ") + 3));
		}
		return methods;
	}
}
