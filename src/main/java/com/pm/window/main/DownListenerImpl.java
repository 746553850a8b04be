package com.pm.window.main;

import android.content.Intent;
import android.net.Uri;

import com.pm.window.listener.OnDownListener;

import java.io.File;

/** Shows the download's progress; a finished download is handed to the installer. */
class DownListenerImpl implements OnDownListener {

	private ContentActivity activity;

	DownListenerImpl(ContentActivity activity) {
		this.activity = activity;
	}

	/** Shows the progress and status text, then hands the file (if any) to the installer. */
	private void status(final int percent, final String name, final File apk) {
		// The downloader calls from its worker thread; views may change only on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.progressBar.setProgress(percent);
				// The status string is formatted with the percent, e.g. 42 in the downloading
				// text.
				activity.downloadStatusText.setText(activity.getString(BigViewActivity.res.getStringId(name), percent));
				if (apk != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
			}
		});
	}

	public void onDownProgress(int percent) {
		status(percent, "juzipm_downloading", null);
	}

	public void onDownEnd(File file) {
		// A failure sets the bar to 0 and opens nothing; success shows 100 and opens the
		// installer.
		status(file == null ? 0 : 100, file == null ? "juzipm_download_failed" : "juzipm_download_done", file);
	}
}
