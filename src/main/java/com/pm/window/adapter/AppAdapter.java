/*
 * Backs a list of app entries held in a JSONArray. update stores the array, gives each entry an
 * icon slot and starts AppIconLoader on a new thread. onConnectionEndListener posts AppUiRefresher
 * to the UI thread of the Activity context. getView fills each row from the entry's name, leg,
 * dlcnt and juzi fields and from the cached or SD-card icon.
 */
package com.pm.window.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm.window.listener.OnEndListener;
import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.ToolUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAdapter extends BaseAdapter implements OnEndListener{
	private Context context;
	JSONArray items;
	/**
	 * Indexed by list position and replaced by every non-null update, so icons loaded for an
	 * earlier array are dropped.
	 */
	private Bitmap[] bitmaps;
	public AppAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.length() : 0;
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
		AppViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_item_app"), null);
			
			holder = new AppViewHolder();
			holder.icon = (ImageView) convertView.findViewById(BigViewActivity.res.getId("imageView1"));
			holder.nameView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView1"));
			holder.legView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView2"));
			holder.downloadCountView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView3"));
			holder.juziView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView4"));
			
			// The holder kept in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (AppViewHolder)convertView.getTag();
		}
		try {
			JSONObject json = items.getJSONObject(position);
			holder.nameView.setText(json.getString("name"));
			// endsWith is called on the literal, so a leg of "null", and also any suffix of it
			// such as "" or "ll", hides the label.
			if("null".endsWith(json.getString("leg"))){
				holder.legView.setVisibility(View.GONE);
			}else{
				holder.legView.setVisibility(View.VISIBLE);
				holder.legView.setText(json.getString("leg"));
			}
			holder.downloadCountView.setText(json.getString("dlcnt"));
			// In the same way, a juzi of "0" or "" hides the count.
			if("0".endsWith(json.getString("juzi"))){
				holder.juziView.setVisibility(View.GONE);
			}else{
				holder.juziView.setVisibility(View.VISIBLE);
				holder.juziView.setText(json.getString("juzi"));
			}
			// Loaded on first display. A failed load leaves null, and the load is tried again on
			// the next getView.
			if(bitmaps[position] == null){
				bitmaps[position] = ToolUtil.getBitmapFromSDCard(json.getString("icon"));
			}
			
			if(bitmaps[position] != null ) {
				holder.icon.setImageBitmap(bitmaps[position]);
			}else{
				// Clears the image that a recycled row may still show.
				holder.icon.setImageDrawable(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public void onConnectionEndListener() {
		((Activity)context).runOnUiThread(new AppUiRefresher(this));
	}
	/**
	 * Does not call notifyDataSetChanged. With null, the old bitmaps array stays, but getCount
	 * returns 0.
	 */
	public void update(JSONArray items){
		this.items = items;
		if(items != null){
			bitmaps = new Bitmap[items.length()];
			new Thread(new AppIconLoader(this)).start();
				
		}
	}
}
