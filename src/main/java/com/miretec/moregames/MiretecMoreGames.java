/*
 * Launches a list screen of other games by packing four parallel arrays into an Intent and
 * starting MoreGamesActivity with it. The constructor only stores the context and arrays, and
 * showMoreGames reads them when called, so the same index in each array should describe one game.
 */
package com.miretec.moregames;

import android.content.Context;
import android.content.Intent;

public class MiretecMoreGames {
	
	private Context context;
	private int[] game_icons;
	private String[] game_names;
	private String[] game_infos;
	private String[] game_packages;
	
	/**
	 * Extra keys shared with MoreGamesActivity, which reads the arrays back under these same
	 * names.
	 */
	public static final String GAME_INFO = "game_info";
	public static final String GAME_PACKAGE = "game_package";
	public static final String GAME_ICON = "game_icon";
	public static final String GAME_NAME = "game_name";
	
	public MiretecMoreGames(Context context,int[] game_icons,String[] game_names,String[] game_infos,String[] game_packages){
		this.context = context;
		this.game_icons = game_icons;
		this.game_names = game_names;
		this.game_infos = game_infos;
		this.game_packages = game_packages;
	}
	
	public void showMoreGames(){
		Intent intent = new Intent();
		intent.setClass(context,MoreGamesActivity.class);
		intent.putExtra(GAME_ICON, game_icons);
		intent.putExtra(GAME_NAME, game_names);
		intent.putExtra(GAME_INFO, game_infos);
		intent.putExtra(GAME_PACKAGE, game_packages);
		context.startActivity(intent);
	}
	
}
