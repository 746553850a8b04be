/*
 * List adapter whose rows show each JSON entry's name and win values. update replaces the backing
 * array and update_add appends entries to it. Neither calls notifyDataSetChanged, so the caller
 * must do that for the list to redraw.
 */
package com.pm.window.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pm.window.main.BigViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownUserAdapter extends BaseAdapter {
	private Context context;
	private JSONArray items;
	public DownUserAdapter(Context context) {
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
		UserDownViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_item_user_down"), null);
			holder = new UserDownViewHolder();
			// The name goes to textView3 and the win value to textView2.
			holder.nameView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView3"));
			holder.winView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView2"));
			
			convertView.setTag(holder);
		}else{
			holder = (UserDownViewHolder)convertView.getTag();
		}
		try {
			JSONObject json = items.getJSONObject(position);
			holder.nameView.setText(json.getString("name"));
			holder.winView.setText(json.getString("win"));
		} catch (JSONException e) {
			// A missing key is only logged, and the row keeps whatever text its recycled view had.
			e.printStackTrace();
		}
		return convertView;
	}
	public void update(JSONArray items){
		this.items = items;
	}
	/**
	 * Appends the same JSONObject instances. update keeps the caller's array, so appending also
	 * grows that array. An element that is not an object throws at that index, and the entries
	 * appended before it stay.
	 */
	public void update_add(JSONArray items){
		if(items == null) return;
		if(this.items == null) this.items = new JSONArray();
		try{
			for(int i = 0;i < items.length();i++){
				this.items.put(items.getJSONObject(i));
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
