/*
 * Runs one DownloadInfo in the background. It resets the byte counters, tells the service the
 * download started, and streams the URL into info's path in 8 KB chunks. It returns 2 on success,
 * or 4 for a non-200 response or any IO error. Progress and the final state reach the service on
 * the main thread through onProgressUpdate and onPostExecute.
 */
package com.qq.e.comm;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file for DownloadService: the start notification, the percent notifications as
 * the bytes come in, then state 2 (done) or 4 (failed) with its notification.
 */
class DownloadTask extends AsyncTask<DownloadInfo, DownloadInfo, Integer> {
	private final DownloadService service;
	private DownloadInfo info;

	DownloadTask(DownloadService service) {
		this.service = service;
	}

	@Override
	protected Integer doInBackground(DownloadInfo... infos) {
		info = infos[0];
		info.done = 0;
		info.setNotified(0);
		service.notifyStarted(info);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 4;
			}
			// getContentLength gives -1 when the length is unknown; then no progress is published.
			info.total = connection.getContentLength();
			File file = new File(info.getPath());
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					info.done += n;
					if (info.total > 0) {
						publishProgress(info);
					}
				}
			} finally {
				// The finally block closes the streams even when a read fails, and that
				// IOException then yields 4.
				out.close();
				in.close();
			}
			return 2;
		} catch (IOException e) {
			return 4;
		}
	}

	@Override
	protected void onProgressUpdate(DownloadInfo... infos) {
		service.notifyProgress(infos[0]);
	}

	@Override
	protected void onPostExecute(Integer state) {
		info.setState(state);
		service.notifyResult(state, info);
	}
}
