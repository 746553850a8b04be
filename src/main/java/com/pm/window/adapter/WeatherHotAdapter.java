/*
 * One row per JSON object in items: the layout juzipm_item_weather and the id imageView1 are
 * looked up by name through BigViewActivity.res, and the object's name goes into that TextView.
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

/** The provinces of the weather screen, each shown by its "name". */
public class WeatherHotAdapter extends BaseAdapter {
	private Context context;
	private JSONArray items;

	public WeatherHotAdapter(Context context, JSONArray items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array shows an empty list.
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
		// A recycled row is reused as is; every row, new or reused, has its text set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_item_weather"), null);
		}
		((TextView) convertView.findViewById(BigViewActivity.res.getId("imageView1")))
				.setText(items.optJSONObject(position).optString("name"));
		return convertView;
	}
}
