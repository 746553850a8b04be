package cn.evvatec.ns.android.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a file that the DownloadManager finished downloading from an ad (an app's APK: its
 * install screen).
 */
class DownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Gives -1 when the extra is missing; no download has that id, so file is null then.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri file = manager.getUriForDownloadedFile(id);
		// Also null for a download that failed or is not found; then nothing opens.
		if (file != null) {
			// NEW_TASK is required because a receiver's context is not an activity.
			context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(file,
					manager.getMimeTypeForDownloadedFile(id)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
