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

	private void status(final int percent, final String name) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.progressBar.setProgress(percent);
				activity.downloadStatusText.setText(activity.getString(BigViewActivity.res.getStringId(name), percent));
			}
		});
	}

	public void onDownProgress(int percent) {
		status(percent, "juzipm_downloading");
	}

	public void onDownEnd(File file) {
		if (file == null) {
			status(0, "juzipm_download_failed");
			return;
		}
		status(100, "juzipm_download_done");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
