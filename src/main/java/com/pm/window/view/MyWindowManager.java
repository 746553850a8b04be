package com.pm.window.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/** Shows and removes the floating ball over other apps. */
public class MyWindowManager {

	/**
	 * One ball at a time; null while none is shown.
	 */
	private static WindowSmallView smallWindow;
	private static WindowManager.LayoutParams smallWindowParams;

	/** Adds the ball at the right edge, half way down, or where it was last, unless it is shown. */
	public static void createSmallWindow(Context context) {
		// the ball outlives the activity that shows it
		context = context.getApplicationContext();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (smallWindow == null) {
			smallWindow = new WindowSmallView(context);
			// The params outlive removal, so a new ball reappears where the last one was.
			if (smallWindowParams == null) {
				smallWindowParams = new WindowManager.LayoutParams();
				smallWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				// Touches outside the ball pass to the app below, and the ball never takes key
				// focus.
				smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = WindowSmallView.viewWidth;
				smallWindowParams.height = WindowSmallView.viewHeight;
				// An x equal to the display width places the ball at the right edge.
				smallWindowParams.x = windowManager.getDefaultDisplay().getWidth();
				smallWindowParams.y = windowManager.getDefaultDisplay().getHeight() / 2;
			}
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(smallWindow);
			// Cleared so that the next createSmallWindow adds a new ball.
			smallWindow = null;
		}
	}
}
