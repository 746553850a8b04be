/*
 * Each download runs on its own new thread and writes to the SD path plus cache_apk plus name,
 * reporting to the listener on that worker thread.
 */
package com.pm.window.tool;

import android.content.Context;

import com.pm.window.listener.OnDownListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads app packages into the SD path (Parameter.cache_apk) on a worker thread. */
public class Downloader {

	private Context context;

	public Downloader(Context context) {
		this.context = context;
	}

	/** Downloads url as name; reports each new percent, then the file (null when it failed). */
	public void download(final String url, final String name, final OnDownListener listener) {
		new Thread(new Runnable() {
			public void run() {
				// An existing file with this name is overwritten by the FileOutputStream.
				File file = new File(ToolUtil.getSDPath() + Parameter.cache_apk + name);
				file.getParentFile().mkdirs();
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					int length = con.getContentLength();
					InputStream in = con.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int n, done = 0, percent = -1;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						done += n;
						// Reports only when the whole percent changes, computed in long so large
						// files cannot overflow int; e.g. 2048 of 8192 bytes gives 25. An unknown
						// length (-1) gives no progress reports.
						if (length > 0 && done * 100L / length != percent) {
							percent = (int) (done * 100L / length);
							listener.onDownProgress(percent);
						}
					}
					out.close();
					in.close();
					con.disconnect();
				} catch (Exception e) {
					Diary.out("download " + url + ": " + e);
					// Any exception, including a read error partway through, makes the listener
					// get null.
					file = null;
				}
				// Called exactly once per download, after every progress report.
				listener.onDownEnd(file);
			}
		}).start();
	}
}
