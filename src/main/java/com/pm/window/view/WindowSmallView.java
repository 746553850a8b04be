/*
 * Shows a small draggable icon in its own WindowManager window: dragging moves it by rewriting the
 * static layout params, releasing snaps it to the left or right screen edge, and a tap removes it
 * and launches BigViewActivity once. setParams must supply those params before the first touch,
 * since updatePosition writes into them. Each position update restarts a hide timer that first
 * restores the icon to full opacity and later runs HideTask. Sizes, params and the startup flag
 * are static, so all instances share them.
 */
package com.pm.window.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.JuZiRes;
import com.pm.window.tool.ToolUtil;

public class WindowSmallView extends LinearLayout {
	public static int viewWidth;
	public static int viewHeight;
	private static int statusBarHeight;
	private int screenWidth;
	private WindowManager windowManager;
	public static WindowManager.LayoutParams mParams;
	private Handler handler = new Handler();

	/**
	 * Milliseconds for postDelayed, so the hide task runs 10 seconds after the last reset.
	 */
	private int hideDelay = 10000;
	private JuZiRes res;

	private float posX;

	private float posY;

	/**
	 * Touch point inside the view at ACTION_DOWN, subtracted from the finger position so the
	 * window keeps the same offset under the finger.
	 */
	private float touchOffsetX;

	private float touchOffsetY;

	/**
	 * Raw screen position at ACTION_DOWN, compared with the release point to tell a drag from a
	 * tap.
	 */
	private float downX;

	private float downY;
	/**
	 * Cleared by each constructor and set by openBigView, so repeated taps before a new small view
	 * is built start the activity only once.
	 */
	public static boolean bigViewStarting;
	private OnClickListener clickListener = new SmallViewClickHandler(this);

	ImageView imageView ;

	public WindowSmallView(Context context) {
		super(context);
		res = new JuZiRes(context);
		bigViewStarting = false;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(res.getLayoutId("juzipm_float_window_small"), this);
		View view = findViewById(res.getId("small_window_layout"));
		imageView = (ImageView) findViewById(res.getId("imageView1"));
		// These are the sizes declared in the layout, read before any layout pass, not measured
		// sizes.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = defaultDisplay.getWidth();
		ToolUtil.dip2px(context, 20.0F);

		resetHideTimer();
		setOnClickListener(clickListener);
	}

	private void updatePosition() {
		try {
			// Example: a finger at raw x 300 with touchOffsetX 40 puts the window at x 260;
			// negatives are clamped to 0, while right and bottom are not clamped.
			mParams.x = (int) (this.posX - this.touchOffsetX);
			mParams.y = (int) (this.posY - this.touchOffsetY);
			if (mParams.x < 0)
				mParams.x = 0;
			if (mParams.y < 0)
				mParams.y = 0;
			// Failures here, such as a detached view or unset params, are logged and that move is
			// dropped.
			this.windowManager.updateViewLayout(this, mParams);
			resetHideTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除小窗口并打开大窗口(若尚未打开)
	 */
	static void openBigView(WindowSmallView view) {
		// The small window is removed before the flag check, so a tap always hides it even when
		// the activity is already starting.
		MyWindowManager.removeSmallWindow(view.getContext());
		if (!bigViewStarting) {
			bigViewStarting = true;
			Intent intent = new Intent(view.getContext(), BigViewActivity.class);
			// NEW_TASK is needed because the view's context need not be an Activity; SINGLE_TOP
			// reuses the activity if it is already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			view.getContext().startActivity(intent);
		}
	}

	private int getStatusBarHeight() {
		// 0 means not yet looked up, so a failed lookup is retried on every later call.
		if (statusBarHeight == 0)
			try {
				// The status bar height is read by reflection from the platform's internal
				// dimension resources; any exception leaves it at 0.
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimenInstance = dimenClass.newInstance();
				int resourceId = ((Integer) dimenClass.getField("status_bar_height").get(dimenInstance)).intValue();
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return statusBarHeight;
	}

	private Runnable hideTask = new HideTask(this);

	private void resetHideTimer() {
		// setAlpha(int) takes 0 to 255, so 255 makes the icon fully opaque again.
		imageView.setAlpha(255);
		// Removing the pending task before posting keeps only one hide task queued.
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, hideDelay);
	}

	public static boolean rangeInDefined(Float value, Float min, Float max) {
		// True exactly when min <= value <= max: for 5 in [1, 10], max(1, 5) = 5 equals min(5, 10)
		// = 5; for 12, 12 differs from 10.
		return Math.max(min, value) == Math.min(value, max);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			this.touchOffsetX = event.getX();
			this.touchOffsetY = event.getY();
			this.downX = event.getRawX();
			this.downY = event.getRawY();
			getStatusBarHeight();
			this.posX = event.getRawX();
			// Raw coordinates count from the screen top while the window y is placed below the
			// status bar, so its height is subtracted.
			this.posY = event.getRawY() - getStatusBarHeight();
			break;
		}
		case MotionEvent.ACTION_UP: {
			// A drag that moved the ball beyond the touch slop is no click.
			if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
				event.setAction(MotionEvent.ACTION_CANCEL);
			// Release snaps horizontally: on a 1080 px wide screen a finger at x 600 (over 540)
			// sets posX to 1080, so the window x becomes 1080 minus touchOffsetX; y is unchanged.
			if (this.posX > screenWidth / 2) {
				this.posX = screenWidth;
				updatePosition();
			} else {
				this.posX = 0;
				updatePosition();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			this.posX = event.getRawX();
			this.posY = event.getRawY() - getStatusBarHeight();
			updatePosition();
		}
		}

		// After a drag the event was rewritten to ACTION_CANCEL, so the base handler performs no
		// click and the click listener does not fire.
		return super.onTouchEvent(event);
	}

	public void setParams(WindowManager.LayoutParams params) {
		// The field is static, so the last params set are used by every instance.
		mParams = params;
	}

}
