/*
 * Reads the "packagename" entry of the tapped row's map and starts that package's launch intent. A
 * package with no launch intent, such as one without a launcher activity, is ignored.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A tap on a row of ManagerTasksActivity opens that app.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	private final Context context;

	AppItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String packageName = (String) ((Map<?, ?>) parent.getItemAtPosition(position)).get("packagename");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			context.startActivity(launch);
		}
	}
}
