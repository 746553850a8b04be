package com.ralnerix.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.util.HashMap;

/**
 * The SDK's images, read once from /com/ralnerix/assets/ on the class path, else from the app's
 * assets, and kept until clear().
 */
public class ResourceCache {

	private static final HashMap images = new HashMap();

	/**
	 * Returns null when the image is in neither place.
	 */
	public static synchronized BitmapDrawable getImage(Context context, String name) {
		// A null is never stored, so a name found in neither place is looked up again on every
		// call.
		BitmapDrawable image = (BitmapDrawable) images.get(name);
		if (image == null) {
			InputStream in = ResourceCache.class
					.getResourceAsStream("/com/ralnerix/assets/" + name);
			// A class path image wins over an app asset with the same name.
			if (in == null) {
				in = RalnerixUtilTool.openAsset(context, name);
			}
			if (in == null) {
				return null;
			}
			image = new BitmapDrawable(context.getResources(), in);
			// A failed close is ignored because the drawable is already built from the stream.
			try {
				in.close();
			} catch (Exception e) {
			}
			// This runs under the class lock, so concurrent callers read each name only once.
			images.put(name, image);
		}
		return image;
	}

	public static synchronized void clear() {
		images.clear();
	}
}
