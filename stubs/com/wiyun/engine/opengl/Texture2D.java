// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An image of the assets or of a drawable resource, one per name. Loading reads its size from the
 * image (nothing is drawn, so the pixels are not kept); it loads when first asked for its size.
 */
public class Texture2D {
	private static final Map<String, Texture2D> textures = new HashMap<>();
	private final String assetPath;
	private final int resId;
	private boolean loaded;
	private float width, height;

	private Texture2D(String assetPath, int resId) {
		this.assetPath = assetPath;
		this.resId = resId;
	}

	private static synchronized Texture2D make(String assetPath, int resId) {
		String key = assetPath != null ? assetPath : "res:" + resId;
		Texture2D texture = textures.get(key);
		if (texture == null) {
			texture = new Texture2D(assetPath, resId);
			textures.put(key, texture);
		}
		return texture;
	}

	public static Texture2D makePNG(String assetPath) {
		return make(assetPath, 0);
	}

	public static Texture2D makeJPG(String assetPath) {
		return make(assetPath, 0);
	}

	public static Texture2D makePNG(int drawableId) {
		return make(null, drawableId);
	}

	/** Reads the image's size, once; a missing image throws. */
	public synchronized void loadTexture() {
		if (loaded) {
			return;
		}
		Context context = Director.getInstance().getContext();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = assetPath != null ? context.getAssets().open(assetPath)
				: context.getResources().openRawResource(resId)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read texture " + (assetPath != null ? assetPath : resId), e);
		}
		width = options.outWidth;
		height = options.outHeight;
		loaded = true;
	}

	public float getWidth() {
		loadTexture();
		return width;
	}

	public float getHeight() {
		loadTexture();
		return height;
	}
}
