/*
 * Checks the menu scene after loading. Its full node tree, hidden nodes included, is searched for
 * the background, title, buttons and decorations. The back key must open an exit dialog whose
 * negative button keeps the game and whose positive one finishes it.
 */
package com.norvinix.miretec.huntfish;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu stands with its nodes; its back key asks, and "yes" finishes the game. */
public class MenuSceneTest extends GameTest {

	@Test
	public void menuStandsWithItsNodes() throws Exception {
		start();
		waitFor(MenuScene.class);
		List<String> nodes = tree(Director.getInstance().getRunningScene());
		// Both strings are matched whole, so position and size must both be right.
		assertTrue(nodes.contains("TiledSprite at 0,0 size 800x480"));
		assertTrue(nodes.contains("Sprite at 400,425 size 400x110"));
		for (String method : new String[] { "onStartGame", "onTeach", "onSetting", "onLeaderboard", "onMoregames" }) {
			assertEquals(method, 1, count(nodes, "-> " + method));
		}
		// Four nodes are expected with size 10x150, and two ParticleBubble nodes.
		assertEquals(4, count(nodes, "size 10x150"));
		assertEquals(2, count(nodes, "ParticleBubble"));
	}

	@Test
	public void backKeyAsksThenFinishes() throws Exception {
		HuntBirdActivity activity = start();
		waitFor(MenuScene.class);

		back(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_game_msg), shadowOf(dialog).getMessage());
		// "No" closes the dialog, and after 100 ms of looper time the activity is not finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(activity.isFinishing());

		back(activity);
		// A second back opens a new dialog, and its "yes" finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Counts over tree(), which also lists hidden nodes, unlike PlayTest.shown.
	 */
	private static int count(List<String> nodes, String part) {
		int n = 0;
		for (String node : nodes) {
			n += node.contains(part) ? 1 : 0;
		}
		return n;
	}
}
