/*
 * List adapter for user entries. Each row shows the entry's price and an icon read from the
 * SD-card path in its icon field. update stores the array, gives each entry an icon cache slot and
 * starts UserIconLoader on a new thread. onConnectionEndListener runs UserUiRefresher on the UI
 * thread of the Activity context.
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

public class UserAdapter extends BaseAdapter implements OnEndListener {
	private Context context;
	JSONArray items;
	/**
	 * One slot per list position, replaced by every non-null update, so icons from an earlier
	 * array are dropped.
	 */
	private Bitmap[] bitmaps;

	public UserAdapter(Context context) {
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
		UserViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_item_user"), null);
			holder = new UserViewHolder();
			holder.icon = (ImageView) convertView.findViewById(BigViewActivity.res.getId("imageView1"));
			holder.priceView = (TextView) convertView.findViewById(BigViewActivity.res.getId("textView1"));

			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		try {
			JSONObject json = items.getJSONObject(position);
			holder.priceView.setText(json.getString("price"));
			// Loaded on first display. A null result is tried again the next time the row is
			// drawn.
			if (bitmaps[position] == null) {
				bitmaps[position] = ToolUtil.getBitmapFromSDCard(json.getString("icon"));
			}
			if (bitmaps[position] != null) {
				holder.icon.setImageBitmap(bitmaps[position]);
			} else {
				// Clears the old icon of a recycled row.
				holder.icon.setImageDrawable(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void onConnectionEndListener() {
		((Activity) context).runOnUiThread(new UserUiRefresher(this));
	}

	/**
	 * Does not notify the list itself, and a null array keeps the previous bitmaps.
	 */
	public void update(JSONArray items) {
		this.items = items;
		if (items != null) {
			bitmaps = new Bitmap[items.length()];
			new Thread(new UserIconLoader(this)).start();
		}
	}
}
