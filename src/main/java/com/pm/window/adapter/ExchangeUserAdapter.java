/*
 * List adapter for exchange records, showing each JSON entry's name, price and a status label.
 * update replaces the backing array and update_add appends to it; neither notifies the list, so
 * the caller must.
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

public class ExchangeUserAdapter extends BaseAdapter {
	private Context context;
	private JSONArray items;
	public ExchangeUserAdapter(Context context) {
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
		ExchangeViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_item_user_exchange"), null);
			
			holder = new ExchangeViewHolder();
			holder.nameView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView1"));
			holder.priceView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView2"));
			// The status label is a TextView looked up by the id named imageView1.
			holder.statusView = (TextView) convertView.findViewById(BigViewActivity.res.getId("imageView1"));
			
			convertView.setTag(holder);
		}else{
			holder = (ExchangeViewHolder)convertView.getTag();
		}
		try {
			JSONObject json = items.getJSONObject(position);
			holder.nameView.setText(json.getString("name"));
			holder.priceView.setText(json.getString("price"));
			// statu 0, 1 and 2 map to the labels for waiting, success and failure. Any other value
			// leaves the text a recycled view already had. getInt also accepts a numeric string
			// such as "1".
			switch (json.getInt("statu")) {
			case 0:
				holder.statusView.setText("等待");
				break;
			case 1:
				holder.statusView.setText("成功");
				break;
			case 2:
				holder.statusView.setText("失败");
				break;	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	public void update(JSONArray items){
		this.items = items;
	}
	/**
	 * Appends the same objects into the stored array, which may be the caller's array from update.
	 * An element that is not an object ends the loop at that index.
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
