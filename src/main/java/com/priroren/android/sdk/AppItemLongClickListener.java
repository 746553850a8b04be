/*
 * Builds a dialog titled with the row's "name", whose items come from the priroren_app_actions
 * array. Item 0 ends the package's background processes and then reloads the list through
 * activity.loadRunningApps; every other item opens the system uninstall screen for the package.
 */
package com.priroren.android.sdk;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.norvinix.miretec.huntfish.R;

import java.util.Map;

/**
 * A long tap on a row of ManagerTasksActivity offers to end that app (then the list is loaded
 * again) or to uninstall it.
 */
class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ManagerTasksActivity activity;

	AppItemLongClickListener(ManagerTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Map<?, ?> app = (Map<?, ?>) parent.getItemAtPosition(position);
		final String packageName = (String) app.get("packagename");
		new AlertDialog.Builder(activity).setTitle((CharSequence) app.get("name"))
				.setItems(R.array.priroren_app_actions, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
									.killBackgroundProcesses(packageName);
							// Reloading lets the list show what is still running after the kill.
							activity.loadRunningApps(activity);
						} else {
							activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
						}
					}
				}).show();
		// Returning true consumes the long tap, so no ordinary click follows it.
		return true;
	}
}
