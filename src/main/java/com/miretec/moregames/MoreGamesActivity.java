/*
 * Shows a fullscreen list of games from the arrays that MiretecMoreGames puts into the launching
 * Intent, and opens a market page for a game when its row is tapped. onCreate turns the icon, name
 * and info arrays into one map per row, which MyAdapter then turns into views. The package array
 * stays in a field so onListItemClick can look up the tapped position. The activity keeps itself
 * as a context field because the inner adapter builds its views with it.
 */
package com.miretec.moregames;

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
		
	private Context context;
	
	private String[] game_packages;
	
	/**
	 * Local aliases of the shared extra keys, also used as the keys of each row map.
	 */
	private final String game_icon = MiretecMoreGames.GAME_ICON;
	private final String game_name = MiretecMoreGames.GAME_NAME;
	private final String game_info = MiretecMoreGames.GAME_INFO;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		int[] game_icons = intent.getIntArrayExtra(game_icon);
		String[] game_names = intent.getStringArrayExtra(game_name);
		String[] game_infos = intent.getStringArrayExtra(game_info);
		// Kept in a field, unlike the other arrays, because it is needed later when a row is
		// tapped.
		game_packages = intent.getStringArrayExtra(MiretecMoreGames.GAME_PACKAGE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
		// Set before the adapter is attached, because MyAdapter reads this field each time it
		// builds a row.
		context = this;     
        ArrayList<HashMap<String,Object>> mapList = new ArrayList<HashMap<String,Object>>();
        // Rows are counted from the icon array, so with no icon extra the list is empty even when
        // names are present. For three icons the loop builds maps at indices 0 to 2, each pairing
        // the icon with the name and info at the same index.
        if(game_icons!=null){
        	int len = game_icons.length;
        	for(int i=0;i<len;i++){
        		HashMap<String,Object> map = new HashMap<String,Object>();
        		map.put(game_icon,game_icons[i]);
        		map.put(game_name, game_names[i]);
        		map.put(game_info, game_infos[i]);
        		mapList.add(map);
        	}
        }
        MyAdapter myAdapter = new MyAdapter(mapList);               
        setListAdapter(myAdapter); 
	}
	
	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row position is used directly as the index into the package array, so row 0 opens
        // the package at index 0.
        if(game_packages!=null){ 
        	showGameInfo(game_packages[position]);
        }      
    }
    
    private void showGameInfo(String packageName){
    	// Needs an app that handles market: links; without one the tap does nothing.
    	final Uri uri = Uri.parse("market://details?id="+packageName);  
		final Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
		}
    }
    
    /**
     * Adapts the list of row maps: the count is the number of maps, while getItem and getItemId
     * return fixed values, so rows are told apart only by position.
     */
    class MyAdapter extends BaseAdapter { 
        ArrayList<HashMap<String, Object>> mapList;  
        
        public MyAdapter(ArrayList<HashMap<String, Object>> mapList) {  
            this.mapList = mapList;  
        }  

        public int getCount() {  
            return mapList.size();  
        } 
 
        public Object getItem(int pos) {  
            return null;  
        }  

        public long getItemId(int pos) {  
            return 0;  
        } 

        @Override  
        public View getView(int pos, View view, ViewGroup parent) {  
        	// Builds a fresh row on every call without reusing the passed-in view, and decodes the
        	// icon from the resource id stored as an Integer in the map.
        	Resources res = context.getResources();
            HashMap<String,Object> map = mapList.get(pos);  
            Bitmap icon = BitmapFactory.decodeResource(res, (Integer)map.get(game_icon));
            String name_text = (String) map.get(game_name);
            String info_text = (String) map.get(game_info);
            return getView(icon,name_text,info_text);  
        } 
        		
		/**
		 * Lays out one row as a horizontal bar: a 72 by 72 pixel icon with a 5 pixel left margin,
		 * then a vertical column, 15 pixels further right, holding the bold 20 dip name above the
		 * 16 dip info text.
		 */
		private View getView(Bitmap icon_bitmap, String name_text,String info_text) {
			
			ImageView icon = new ImageView(context);
			icon.setImageBitmap(icon_bitmap);
        	
			TextView name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			name.setTypeface(Typeface.DEFAULT_BOLD);
			name.setText(name_text);
			
			TextView info = new TextView(context);
			info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			info.setText(info_text);
			
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			// Centers the icon and the text column vertically within the row.
			ll.setGravity(Gravity.CENTER_VERTICAL);
			
			LinearLayout.LayoutParams llsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			llsParams.leftMargin=15;
			LinearLayout lls = new LinearLayout(context);			   
			lls.setOrientation(LinearLayout.VERTICAL);
			lls.setLayoutParams(llsParams);

			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(72, 72);
			iconParams.leftMargin = 5;
			
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			
			ll.addView(icon, iconParams);
			ll.addView(lls);
			lls.addView(name, llParams);
			lls.addView(info, llParams);
			
			return ll;
		}
    }
    
    
}
