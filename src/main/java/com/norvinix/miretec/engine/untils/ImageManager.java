/*
 * Loads raw-resource images and scales each one by a single factor, taken from the real screen
 * size against a design size, and scales coordinates by the same factor. One shared instance is
 * set up by getInstance(Activity, float, float, int), which measures the display, stores the
 * factor and builds the decode options. The no-argument getInstance returns null until that call
 * has run, so it must come first. Every getFixed* call opens the resource, decodes it with the
 * shared options, closes the stream, then scales the bitmap and recycles the unscaled one.
 */
package com.norvinix.miretec.engine.untils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageManager 图形管理类，可用真实设备的屏幕大小来定制图片资源
 * 
 * @ClassName: ImageManager
 * 
 */
public class ImageManager {

	/**
	 * Created on the first four-argument getInstance call and set up again on each later one.
	 */
	private static ImageManager imgManager;
	/**
	 * Decode options shared by every getFixed* method; they are built in the four-argument
	 * getInstance.
	 */
	private BitmapFactory.Options opt;

	/**
	 * Only BITMAP_LESS_MEMORY selects RGB_565; BITMAP_HIGH_QUALITY and any other value give
	 * ARGB_8888.
	 */
	public static final int BITMAP_HIGH_QUALITY = 74750;
	public static final int BITMAP_LESS_MEMORY = 74751;

	/**
	 * @Fields SCREEN_WIDTH : 设备的屏幕的宽度和高度
	 */
	public int SCREEN_WIDTH, SCREEN_HEIGHT;
	/**
	 * @Fields scaleSize : 表示设备的屏幕大小与图片的尺寸大小的差距，这里也是根据该变量进行动态缩放
	 */
	public float scaleSize;

	/**
	 * getInstance:单例模式获取实例对象
	 * 
	 * @param act
	 * @param screenW
	 *            屏幕测量的宽度
	 * @param screenH
	 *            屏幕测量的高度
	 * @return 返回ImageManager实例对象
	 * 
	 */
	public static ImageManager getInstance(Activity act, float screenW,
			float screenH, int type) {
		if (imgManager == null) {
			imgManager = new ImageManager();
		}

		// The display is measured again on every call, so a later call with a new design size gets
		// a fresh factor.
		Display display = act.getWindowManager().getDefaultDisplay();
		imgManager.SCREEN_WIDTH = display.getWidth();
		imgManager.SCREEN_HEIGHT = display.getHeight();

		// The int screen size divided by a float gives float division: an 800x480 screen against a
		// 480x320 design gives ws 1.667 and hs 1.5.
		float ws = imgManager.SCREEN_WIDTH / screenW;
		float hs = imgManager.SCREEN_HEIGHT / screenH;

		// The larger ratio wins (1.667 in that example), so scaled images cover the screen on both
		// axes and may overflow on one.
		imgManager.scaleSize = ws > hs ? ws : hs;

		imgManager.opt = new BitmapFactory.Options();

		if (type == BITMAP_LESS_MEMORY) {
			imgManager.opt.inPreferredConfig = Bitmap.Config.RGB_565;

		} else {
			imgManager.opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		imgManager.opt.inPurgeable = true;
		imgManager.opt.inInputShareable = true;
		// With density scaling off, scaleSize is the only scaling applied.
		imgManager.opt.inScaled = false;

		return imgManager;
	}

	/**
	 * getInstance:获取实例对象
	 * 
	 * @return
	 * 
	 */

	public static ImageManager getInstance() {
		if (imgManager == null) {
			return null;
		}

		return imgManager;
	}

	/**
	 * getFixedCoordinate:获取处理过后的图片坐标值
	 * 
	 * @param x
	 * @param y
	 * @return
	 * 
	 */
	public Point getFixedCoordinate(int x, int y) {
		// The cast truncates, so x = 3 with scale 1.5 gives 4, not 4.5.
		int tempX = (int) (x * scaleSize);
		int tempY = (int) (y * scaleSize);

		return new Point(tempX, tempY);
	}

	/**
	 * getFixedBitmap:获取处理过的图片
	 * 
	 * @param res
	 * @param resId
	 * @return
	 * 
	 */
	public Bitmap getFixedBitmap(Resources res, int resId) {
		// The stream is closed before scaling; close only logs an IOException.
		InputStream in = res.openRawResource(resId);
		Bitmap temp = BitmapFactory.decodeStream(in, null, opt);
		close(in);

		// A 100-pixel-wide image at scale 1.667 becomes 166 pixels wide after truncation.
		int width = (int) (temp.getWidth() * scaleSize);
		int height = (int) (temp.getHeight() * scaleSize);

		Bitmap result = Bitmap.createScaledBitmap(temp, width, height, true);
		// The unscaled source is recycled right after scaling, unless createScaledBitmap returned it
		// as it was.
		if (result != temp) temp.recycle();

		return result;
	}

	/**
	 * getFixedBitmapArray:获取处理过的图片集合
	 * 
	 * @param res
	 * @param resIds
	 * @return
	 * 
	 */
	public Bitmap[] getFixedBitmapArray(Resources res, int[] resIds) {
		// Results keep the order of resIds, and an empty array gives an empty result.
		int len = resIds.length;
		Bitmap[] resultImgs = new Bitmap[len];

		for (int i = 0; i < len; i++) {
			InputStream in = res.openRawResource(resIds[i]);
			Bitmap temp = BitmapFactory.decodeStream(in, null, opt);
			close(in);

			int width = (int) (temp.getWidth() * scaleSize);
			int height = (int) (temp.getHeight() * scaleSize);

			resultImgs[i] = Bitmap.createScaledBitmap(temp, width, height, true);
			if (resultImgs[i] != temp) temp.recycle();
		}

		return resultImgs;
	}

	/**
	 * getFixedBitmapList:获取图片集合list
	 * 
	 * @param res
	 * @param resIds
	 * @return
	 * 
	 */
	public List<Bitmap> getFixedBitmapList(Resources res, int[] resIds) {
		List<Bitmap> imgList = new ArrayList<Bitmap>();

		int len = resIds.length;

		for (int i = 0; i < len; i++) {
			InputStream in = res.openRawResource(resIds[i]);
			Bitmap temp = BitmapFactory.decodeStream(in, null, opt);
			close(in);

			int width = (int) (temp.getWidth() * scaleSize);
			int height = (int) (temp.getHeight() * scaleSize);

			imgList.add(Bitmap.createScaledBitmap(temp, width, height, true));
			// The list starts empty and gains one item on each pass, so get(i) is the bitmap just
			// added.
			if (imgList.get(i) != temp) temp.recycle();
		}

		return imgList;
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
