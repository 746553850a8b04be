/*
 * Checks how a PACKAGE_ADDED broadcast is handled against a static queue of pending APKs. The test
 * fills the queue, then sends the broadcast three times: for an unrelated package, for the queued
 * APK's package while offline, and again while online. Only the last is expected to log one
 * "installed" line under the InstallTask tag.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoftBroadcastTest {
	/** A real APK of the package com.norvinix.miretec.huntfish: the one aapt builds. */
	private final String apk = new File("target/resources.ap_").getAbsolutePath();

	/** Delivers PACKAGE_ADDED to the receivers that the manifest declares for it. */
	private static void added(Context context, String packageName) throws Exception {
		// The broadcast is resolved through the manifest rather than sent. Its single receiver is
		// built by reflection and called directly, so delivery happens before added returns, and
		// the test fails unless exactly one receiver is declared.
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(context, intent);
	}

	@Test
	public void theInstallOfAPendingApkIsReportedWhileTheNetworkIsUp() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AdManager.init(activity, "app-1", 4, false);
		// pendingApks and pendingIndex are static, so they are reset here. Entry 0 is a file that
		// is not an APK and entry 1 is the real APK.
		SoftBroadcast.pendingApks.clear();
		SoftBroadcast.pendingApks.add(new ApkInfo(new File("pom.xml").getAbsolutePath()));
		SoftBroadcast.pendingApks.add(new ApkInfo(apk));
		SoftBroadcast.pendingIndex = 0;

		added(activity, "com.example.other");
		assertEquals(0, SoftBroadcast.pendingIndex);

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = connectivity.getActiveNetworkInfo();
		// With no active network the matching broadcast only moves the index to 1, the real APK's
		// slot. The final count of one log shows this call produced no InstallTask report.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		added(activity, "com.norvinix.miretec.huntfish");
		assertEquals(1, SoftBroadcast.pendingIndex);

		shadowOf(connectivity).setActiveNetworkInfo(up);
		added(activity, "com.norvinix.miretec.huntfish");
		// The report may arrive after the call returns, so this polls up to 200 times 10 ms. It
		// then waits 100 ms more so that a duplicate report would still be caught by the count.
		for (int n = 0; n < 200 && ShadowLog.getLogsForTag("InstallTask").isEmpty(); n++) {
			Thread.sleep(10);
		}
		Thread.sleep(100);
		assertEquals(1, ShadowLog.getLogsForTag("InstallTask").size());
		assertEquals("installed " + apk, ShadowLog.getLogsForTag("InstallTask").get(0).msg);
	}
}
