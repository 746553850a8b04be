/*
 * Shows a list with one row per game, each holding an icon, a bold name and a description, built
 * from the extras that MiretecMoreGames sends. onCreate turns each array index into a map, and the
 * inner adapter builds a row view from each map. Tapping a row opens the store page of the package
 * at the same index. The name and info arrays are read at every index of the icon array, and the
 * package array is read at the tapped row's position.
 */
package com.norvinix.miretec.engine.moregames;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreGamesActivity extends ListActivity {
	/**
	 * These names must equal MiretecMoreGames.GAME_ICON, GAME_NAME and GAME_INFO, or the extras
	 * come back null.
	 */
	private final String game_icon = "game_icon";
	private final String game_name = "game_name";
	private final String game_info = "game_info";
	/**
	 * Kept as a field because onListItemClick reads it after onCreate has returned.
	 */
	private String[] game_packages;
	/**
	 * The activity itself, which the adapter uses to create views and to reach resources.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		int[] game_icons = intent.getIntArrayExtra(game_icon);
		String[] game_names = intent.getStringArrayExtra(game_name);
		String[] game_infos = intent.getStringArrayExtra(game_info);
		game_packages = intent.getStringArrayExtra(MiretecMoreGames.GAME_PACKAGE);
		
		// Keeps the screen on and hides the status bar while the list is shown.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;
		
		ArrayList<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
		// Without icons the list stays empty; the icon array's length sets the number of rows.
		if (game_icons != null) {
			int len = game_icons.length;
			for (int i = 0; i < len; i ++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The id is stored boxed as an Integer and is cast back in getView.
				map.put(game_icon, game_icons[i]);
				map.put(game_name, game_names[i]);
				map.put(game_info, game_infos[i]);
				mapList.add(map);
			}
		}
		
		MyAdapter myAdapter = new MyAdapter(mapList);
		setListAdapter(myAdapter);
	};
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (game_packages != null) {
			// Rows were added in array order, so the list position is also the index into the
			// package array.
			showGameInfo(game_packages[position]);
		}
	}

	private void showGameInfo(String packageName) {
		// Opens the store app's page for the package; this only works if an app on the device
		// handles market: links, else the tap does nothing.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/**
	 * getItem and getItemId return placeholders; the click handler relies on position alone.
	 */
	class MyAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> mapList;
		public MyAdapter(ArrayList<HashMap<String, Object>> mapList) {
			this.mapList = mapList;
		}
		
		@Override
		public int getCount() {
			return mapList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so each call decodes the bitmap and builds new views.
			Resources res = context.getResources();
			
			HashMap<String, Object> map = mapList.get(position);
			// The id is decoded against this app's resources, so it must be one of its drawables.
			Bitmap bitmap = BitmapFactory.decodeResource(res, (Integer)map.get(MoreGamesActivity.this.game_icon));
			return getView(bitmap, (String)map.get(MoreGamesActivity.this.game_name), (String)map.get(MoreGamesActivity.this.game_info));
		}
		
		/**
		 * Builds a horizontal row with the icon on the left and a vertical column of name over
		 * description.
		 */
		private View getView(Bitmap bitmap, String nameStr, String infoStr) {
			ImageView icon = new ImageView(context);
			icon.setImageBitmap(bitmap);
			
			TextView name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			name.setTypeface(Typeface.DEFAULT_BOLD);
			name.setText(nameStr);
			
			TextView info = new TextView(context);
			info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			info.setText(infoStr);
			
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Leaves a 15-pixel gap between the icon and the text column.
			params2.leftMargin = 15;
			
			LinearLayout lls = new LinearLayout(context);
			lls.setOrientation(LinearLayout.VERTICAL);
			lls.setLayoutParams(params2);
			
			// The icon box is 72 raw pixels square, while the text sizes above are in dip.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(72, 72);
			params3.leftMargin = 5;
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(icon, params3);
			ll.addView(lls);
			
			lls.addView(name, params4);
			lls.addView(info, params4);
			
			return ll;
		}
	}
}
