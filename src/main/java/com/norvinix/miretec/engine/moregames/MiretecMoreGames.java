/*
 * Opens MoreGamesActivity and passes four parallel arrays as intent extras: icon resource ids,
 * names, descriptions and package names. Index i of each array describes one game, and the
 * activity reads the extras back under the same key constants.
 */
package com.norvinix.miretec.engine.moregames;

import android.content.Context;
import android.content.Intent;

public class MiretecMoreGames {
	/**
	 * The activity looks up these keys, so changing a value here breaks the lookup there.
	 */
	public static final String GAME_ICON = "game_icon";
	public static final String GAME_NAME = "game_name";
	public static final String GAME_INFO = "game_info";
	public static final String GAME_PACKAGE = "game_package";
	
	private Context context;
	/**
	 * Drawable resource ids, which the activity decodes from its own resources.
	 */
	private int[] game_icons;
	private String[] game_names;
	private String[] game_infos;
	private String[] game_packages;

	public MiretecMoreGames(Context context, int[] game_icons, String[] game_names, String[] game_infos,
			String[] game_packages) {
		this.context = context;
		this.game_icons = game_icons;
		this.game_names = game_names;
		this.game_infos = game_infos;
		this.game_packages = game_packages;
	}
	
	public void showMoreGames() {
		Intent intent = new Intent();
		intent.setClass(context, MoreGamesActivity.class);
		intent.putExtra(GAME_ICON, game_icons);
		intent.putExtra(GAME_NAME, game_names);
		intent.putExtra(GAME_INFO, game_infos);
		intent.putExtra(GAME_PACKAGE, game_packages);
		context.startActivity(intent);
	}
}
