package com.pm.window.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ToolUtil {

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The cache file of an image URL (or name): its last path segment in the SD image cache. */
	static File cacheFile(String url) {
		// Only the part after the last '/' is kept: "x/img/a.png" is cached as a.png, so URLs
		// ending alike share a file.
		return new File(getSDPath() + Parameter.cache + url.substring(url.lastIndexOf('/') + 1));
	}

	/** The cached image of url, or null while it is not downloaded. */
	public static Bitmap getBitmapFromSDCard(String url) {
		try {
			// A file not yet downloaded throws here, which gives null.
			FileInputStream in = new FileInputStream(cacheFile(url));
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/** Downloads url into the SD image cache unless it is there; false when it failed. */
	public static boolean downloadFile(String url) {
		File file = cacheFile(url);
		// Any existing file counts as done; it is never fetched again.
		if (file.exists()) {
			return true;
		}
		file.getParentFile().mkdirs();
		// Writing to ".part" and renaming means a cached file is always whole; a failed download
		// leaves none.
		File part = new File(file.getPath() + ".part");
		try {
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// false when the rename fails.
			return part.renameTo(file);
		} catch (Exception e) {
			Diary.out("download " + url + ": " + e);
			part.delete();
			return false;
		}
	}

	/** Shows a toast; may be called from any thread. */
	public static void showTip(final Context context, final String text) {
		// A toast needs a looper thread; off the main thread it is posted there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static int dip2px(Context context, float dip) {
		// Rounds to nearest: 10 dip at density 1.5 gives 15 px; 3 dip gives 4.5 + 0.5, so 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
