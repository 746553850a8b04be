/*
 * List adapter that shows one line of text for each element of a JSON array. updata replaces the
 * array and calls notifyDataSetChanged itself, so the list redraws at once.
 */
package com.pm.window.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.Diary;

import org.json.JSONArray;
import org.json.JSONException;

public class WeatherAdapter extends BaseAdapter {
	private Context context;
	private JSONArray items;
	public WeatherAdapter(Context context,JSONArray items) {
		this.context = context;
		this.items = items;
		// Logs the whole array through Diary.out when the adapter is created.
		Diary.out("info = "+items);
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
		WeatherViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_item_weather"), null);
			
			holder = new WeatherViewHolder();
			// The text goes to a TextView with the id named imageView1.
			holder.infoView = (TextView) convertView.findViewById(BigViewActivity.res.getId("imageView1"));
			
			convertView.setTag(holder);
		}else{
			holder = (WeatherViewHolder)convertView.getTag();
		}
		try {
			// getString turns a number or boolean into text. An index with no value throws, which
			// is caught below, and the recycled row keeps its old text.
			holder.infoView.setText(items.getString(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	public void updata(JSONArray items){
		this.items = items;
		notifyDataSetChanged();
	}
}
