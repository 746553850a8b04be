/*
 * Drives the task-list screen under Robolectric against a faked package manager and activity
 * manager. Setup installs three packages whose APK files have chosen lengths, lists all three as
 * running processes and gives one of them a launcher activity. The first test reads the list rows
 * for names, icons and sizes. The second taps and long-taps rows and checks the started intents
 * and the activity-manager call. Both tests need every package installed and running before the
 * activity is created, which @Before ensures.
 */
package com.priroren.android.sdk;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinix.miretec.huntfish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerTasksActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void runningApps() throws Exception {
		// Notes has no flags, while Phone and Calculator carry FLAG_SYSTEM. The list is expected
		// to keep Calculator but leave out Phone, so row 0 is Notes and row 1 is Calculator.
		install("com.example.notes", "Notes", 0, 3 * 1024 * 1024);
		install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, 1024);
		install("com.android.calculator2", "Calculator", ApplicationInfo.FLAG_SYSTEM, 512 * 1024);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		for (String name : Arrays.asList("com.example.notes", "com.android.phone", "com.android.calculator2")) {
			// Process ids come from the list size before each add, giving 1, 2 and 3, and each
			// process lists only its own package.
			processes.add(new ActivityManager.RunningAppProcessInfo(name, processes.size() + 1, new String[] { name }));
		}
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
		// The MAIN/LAUNCHER filter is what lets a tap on the Notes row resolve to
		// com.example.notes.Main.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	private void install(String name, String label, int flags, long apkSize) throws Exception {
		// The temp file is only extended with setLength, so its length equals apkSize without any
		// data being written. publicSourceDir points at it, and the size shown in each row is
		// expected to match this length.
		File apk = File.createTempFile(name, ".apk");
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.setLength(apkSize);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	public void listsUserAppsAndTheListedSystemAppsWithIconNameAndSize() {
		ListView list = Robolectric.setupActivity(ManagerTasksActivity.class).findViewById(R.id.easou_ecom_mad_list);
		ListAdapter adapter = list.getAdapter();

		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals("Notes", ((TextView) row.findViewById(R.id.ItemTitle)).getText().toString());
		// 3 * 1024 * 1024 bytes is exactly 3 MB, shown with one decimal as "3.0 MB"; Calculator's
		// 512 * 1024 bytes likewise becomes "512.0 KB".
		assertEquals("3.0 MB", ((TextView) row.findViewById(R.id.ItemTime)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.ItemIcon)).getDrawable());
		// Each adapter item is a Map, and its "info" entry holds the formatted size text for that
		// row.
		assertEquals("512.0 KB", ((Map<?, ?>) adapter.getItem(1)).get("info"));
	}

	@Test
	public void aTapOpensTheAppAndALongTapEndsOrUninstallsIt() {
		ManagerTasksActivity activity = Robolectric.setupActivity(ManagerTasksActivity.class);
		ListView list = activity.findViewById(R.id.easou_ecom_mad_list);

		list.performItemClick(null, 0, 0);
		assertEquals("com.example.notes.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A long tap opens a dialog of choices. Choice 0 on the Notes row asks the activity
		// manager to end that package's background processes, and the shadow records the package
		// it was asked about.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0);
		assertEquals("com.example.notes", shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.getBackgroundPackage());

		// On row 1, Calculator, choice 1 instead starts an ACTION_DELETE intent whose data is the
		// package URI.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.android.calculator2", uninstall.getDataString());
	}
}
