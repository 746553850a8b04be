/*
 * Lists running apps in a ListView. onCreate sets the layout, keeps the package manager and the
 * list view, then calls loadRunningApps. That method walks the running processes, resolves each
 * process name to an installed application, drops system apps outside a fixed set of common ones,
 * and builds one map per app holding its icon, label, APK size text and package name. The maps
 * feed a SimpleAdapter whose rows are bound by AppListViewBinder, with taps and long presses
 * handled by the two item listeners.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norvinix.miretec.huntfish.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerTasksActivity extends Activity {

	private ListView listView;
	/**
	 * Set in onCreate before loadRunningApps runs; loadIcon and loadLabel below depend on it.
	 */
	PackageManager packageManager;

	final void loadRunningApps(Context Passedin) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		// Any exception ends the scan silently; the adapter is still built from the items gathered
		// so far, which may be none.
		try {

			List<ActivityManager.RunningAppProcessInfo> AppList;
			AppList = ((ActivityManager) Passedin
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningAppProcesses();

			for (int i = 0; i < AppList.size(); i++) {

				PackageInfoHelper mPackageInfoHelper = new PackageInfoHelper(
						Passedin);
				// The process name is looked up as if it were a package name, with a new
				// PackageInfoHelper for each process.
				ApplicationInfo appInfo = mPackageInfoHelper.getApplicationInfo(
						AppList.get(i).processName);
				// A process that is no installed package, such as a secondary process, is skipped.
				if (appInfo == null) {
					continue;
				}
				// Only apps with FLAG_SYSTEM are filtered out, and listed stock apps such as
				// contacts, email and browser are kept even then; every non-system app passes.
				int type = appInfo.flags;
				mPackageInfoHelper
						.getApplicationInfo(AppList.get(i).processName);
				// 跳过系统应用，列表中的常用系统应用除外
				if ((type & ApplicationInfo.FLAG_SYSTEM) != 0
						&& (!AppList.get(i).processName
								.equals("com.android.contacts") && !AppList
								.get(i).processName.equals("com.android.email"))
						&& (!AppList.get(i).processName
								.equals("com.android.settings")
								&& !AppList.get(i).processName
										.equals("com.android.music")
								&& !AppList.get(i).processName
										.equals("com.android.calendar")
								&& !AppList.get(i).processName
										.equals("com.android.calculator2")
								&& !AppList.get(i).processName
										.equals("com.android.browser")
								&& !AppList.get(i).processName
										.equals("com.android.camera")
								&& !AppList.get(i).processName
										.equals("com.cooliris.media")
								&& !AppList.get(i).processName
										.equals("com.android.bluetooth") && !AppList
								.get(i).processName.equals("com.android.mms"))) {
					continue;
				}

				// The size shown is the length of the APK at publicSourceDir, 0 if that file
				// cannot be read.
				String apkFilePath = mPackageInfoHelper
						.getApplicationInfo(AppList.get(i).processName)
						.publicSourceDir;
				File f = new File(apkFilePath);
				Float fileSize = (float) (f.length() * 1.0);

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("icon", mPackageInfoHelper
						.getApplicationInfo(AppList.get(i).processName)
						.loadIcon(packageManager));
				map.put("name", mPackageInfoHelper
						.getApplicationInfo(AppList.get(i).processName)
						.loadLabel(packageManager));
				// Sizes above 1 MiB are shown in MB and the rest in KB, using float division:
				// 3145728 bytes gives "3.0 MB" and 512000 bytes gives "500.0 KB".
				if (fileSize > 1024 * 1024) {
					map.put("info", fileSize / 1024 / 1024 + " MB");
				} else {
					map.put("info", fileSize / 1024 + " KB");
				}
				// Not shown in a row, because the adapter maps only icon, name and info.
				map.put("packagename", AppList.get(i).processName.toString());

				listItems.add(map);
			}
		} catch (Exception e) {

		}

		SimpleAdapter mAdapter = new SimpleAdapter(this, listItems,
				R.layout.am_adlist, new String[] { "icon", "name", "info" },
				new int[] { R.id.ItemIcon, R.id.ItemTitle, R.id.ItemTime });
		listView.setAdapter(mAdapter);
		// Rows are bound through AppListViewBinder instead of SimpleAdapter's default binding.
		mAdapter.setViewBinder(new AppListViewBinder(this));
		listView.setOnItemClickListener(new AppItemClickListener(this));
		listView.setOnItemLongClickListener(new AppItemLongClickListener(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.miretec.admanager.R.layout.easou_ecom_mads_download_notification);
		packageManager = this.getPackageManager();
		// listView must be found here before loadRunningApps, which attaches the adapter to it.
		listView = (ListView) this.findViewById(R.id.easou_ecom_mad_list);
		loadRunningApps(this);

	}
}
