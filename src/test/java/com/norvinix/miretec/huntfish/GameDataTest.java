/*
 * Robolectric test that the game data in prefs survives a trip to the menu and a restart. Seeded
 * money, weapon, level and high score must show in play, be saved on the way back, and be read
 * again by the next play. A second test checks that time away tops the coins up to 200 and tells
 * the player the amount given.
 */
package com.norvinix.miretec.huntfish;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game data is saved on the way to the menu and read back when the game starts again. */
public class GameDataTest extends PlayTest {

	@Test
	public void gameDataIsSavedAndReadBackOnTheNextStart() throws Exception {
		// Seeds the saved game data before the first play reads it.
		prefs().edit().putInt("money", 1234).putInt("weapon3", 1).putInt("flash_light_progress", 250)
				.putBoolean("super_weapon", true).putInt("level", 3).putFloat("level_progress", 120)
				.putInt("high_score", 5000).commit();
		play();
		assertEquals(1, shown("Sprite at 400,-9 size 160x16").size());
		// After 2.1 seconds, the progress timer at 152,0 shows 8%.
		run(2.1f);
		assertEquals(1, shown("ProgressTimer at 152,0 size 280x14 8%").size());
		tap(400, 300);
		run(0.1f);
		assertEquals(1, shown("FlashLight").size());
		// Going back saves the data: last_time is set and the 1234 coins are written.
		back(activity);
		assertTrue(prefs().getLong("last_time", 0) > 0);
		assertEquals(1234, prefs().getInt("money", 0));
		// Destroying and playing again makes the game read the prefs afresh.
		destroy();

		play();
		assertMoney(1234);
		assertEquals(0, shown("Sprite at 400,-9 size 160x16").size());
		// The seeded sprite is replaced by a progress timer in the same place, turned -90 and at
		// 10%.
		assertEquals(1, shown("ProgressTimer at 400,-9 size 160x16 turned -90 10%").size());
		press("onWeaponBtn3");
		run(1.1f);
		assertEquals(1, shown("ProgressTimer at 152,0 size 280x14 8%").size());
		tap(400, 300);
		// A shot with weapon 3 costs 7 coins: 1234 - 7 = 1227.
		assertMoney(1227);
		assertEquals(5000, prefs().getInt("high_score", 0));
		assertEquals(3, prefs().getInt("level", 0));
	}

	@Test
	public void timeAwayRefillsCoinsUpTo200AndSaysSo() throws Exception {
		// A last_time of 1 is long past, so the refill applies.
		prefs().edit().putInt("money", 100).putLong("last_time", 1).commit();
		play();
		assertMoney(200);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is the give_gold text followed by the amount added, 200 - 100 = 100.
		assertEquals(activity.getString(R.string.give_gold) + 100, shadowOf(dialog).getMessage());
	}
}
