/*
 * Downloads a linked file on a background thread into the download folder of external storage,
 * shows its progress in a notification, then hands the file to the package installer.
 * onStartCommand posts the first notification and starts the thread. The thread streams the file
 * and raises the bar, then posts back to the main thread, where finished updates the notification
 * and the service stops for that start id.
 */
package com.ralnerix.controller.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralnerix.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file given as "mogo_link" into the download folder of the external storage, with
 * a progress notification titled "mogo_title", then opens it for installing.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or an empty link ends this start at once.
		final String link = intent == null ? null : intent.getStringExtra("mogo_link");
		if (TextUtils.isEmpty(link)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String title = intent.getStringExtra("mogo_title");
		// Made on the main thread, so the download thread's result is handled there.
		final Handler handler = new Handler();
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The link's hash keys the notification, so each update of one download replaces the same
		// entry.
		final int id = link.hashCode();
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
				.setContentText("正在下载").setProgress(100, 0, false).setOngoing(true);
		manager.notify(id, builder.build());
		new Thread() {
			public void run() {
				String name = Uri.parse(link).getLastPathSegment();
				File dir = new File(Environment.getExternalStorageDirectory(), "download");
				dir.mkdirs();
				// A link without a last path segment is saved as mogo.apk.
				final File file = new File(dir, TextUtils.isEmpty(name) ? "mogo.apk" : name);
				boolean done = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					// A server that sends no length gives -1, so the bar stays at 0 until the end.
					int length = connection.getContentLength();
					InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int total = 0;
					int shown = 0;
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						total += n;
						// the notification follows in steps of 10 %
						if (length > 0 && total * 10L / length > shown) {
							// With length 5000, after 1500 bytes 1500*10/5000 is 3, above 0, so
							// the bar jumps to 30; the long arithmetic keeps total*10 from
							// overflowing an int.
							shown = (int) (total * 10L / length);
							manager.notify(id, builder.setProgress(100, shown * 10, false).build());
						}
					}
					out.close();
					in.close();
					done = true;
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "UpdateService download err:" + e);
					// The partial file is removed, and the notification later shows the failure.
					file.delete();
				}
				final boolean downloaded = done;
				handler.post(new Runnable() {
					public void run() {
						finished(manager, builder, id, file, downloaded);
						// Passing startId stops the service only if no later start has arrived.
						stopSelf(startId);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * A finished download is opened for installing at once, and again from its notification.
	 */
	void finished(NotificationManager manager, NotificationCompat.Builder builder, int id,
			File file, boolean downloaded) {
		builder.setOngoing(false).setProgress(0, 0, false).setAutoCancel(true)
				.setSmallIcon(android.R.drawable.stat_sys_download_done);
		if (!downloaded) {
			manager.notify(id, builder.setContentText("下载失败").build());
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentText("下载完成").setContentIntent(
				PendingIntent.getActivity(this, id, install, 0));
		manager.notify(id, builder.build());
		startActivity(install);
	}
}
