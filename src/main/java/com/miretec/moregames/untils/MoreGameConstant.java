package com.miretec.moregames.untils;

import com.miretec.moregames.R;

/**
 * The games that MoreGamesActivity lists, as parallel arrays: entry i of each array describes the
 * same game (icon drawable, name, one-line info, package name for its market page).
 */
public class MoreGameConstant {

	/**
	 * All four arrays must keep the same length and order; a new game needs an entry in each.
	 */
	public static final int[] game_icon = { R.drawable.catchbird_icon, R.drawable.goldminers_icon,
			R.drawable.drops_icon };

	/**
	 * Index i here must match index i of the icon, info and package arrays.
	 */
	public static final String[] game_name = { "Catch Bird", "Gold Miners", "Drops" };

	public static final String[] game_info = { "Catch the birds before they fly away",
			"Dig for gold against the clock", "Join the falling drops" };

	public static final String[] game_package = { "com.miretec.catchbird", "com.miretec.goldminers",
			"com.miretec.drops" };
}
