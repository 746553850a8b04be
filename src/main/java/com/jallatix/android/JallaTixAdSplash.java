/*
 * Shows a full-screen splash ad. Construction reads the "splash" config, hands a callback to the
 * base class, schedules a request-timeout task and a 10-second auto-close task, and then sends the
 * ad request. splashState (0 requesting, 1 failed, 2 loaded, 3 closed) changes from 0 to 1, 0 to 2
 * or 2 to 3 under stateLock. Each change posts a message to the handler, which does the view work
 * and calls the listener. Showing hides the title bar and forces fullscreen and an orientation,
 * error and close restore what hideTitle saved, and a() tears the object down.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class JallaTixAdSplash extends m {
	
	/**
	 * Two threads, so the timeout task and the auto-close task can each run on time; a() shuts it
	 * down.
	 */
	private ScheduledThreadPoolExecutor timeoutExecutor;	
	/**
	 * Given to the base class through super.a. Its methods turn base events into splashState
	 * changes and handler messages.
	 */
	private com.jallatix.android.a adCallback;
	/**
	 * Any view in the host window. Its root view is searched for the content frame and the title.
	 */
	private View layoutView;
	JallaTixAdSplashListener listener;
	private Activity activity;
	public static final int CLICK_ABLE = 4;

	// 0: requesting, 1: failed, 2: loaded, 3: closed
	int splashState = 0; 
	/**
	 * Makes each check-and-set of splashState atomic, so two threads cannot both take the branch
	 * for state 0 or for state 2.
	 */
	private Object stateLock = new Object(); 
	/**
	 * Message codes are 1 error, 2 show the ad view in msg.obj, 3 close and 4 click. A listener
	 * call is skipped while no listener is set, so events that arrive before
	 * setJallaTixAdSplashListener are lost.
	 */
	private Handler handler = new Handler() {
		public final void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				if (listener != null) {
					listener.onJallaTixSplashError();
				}
				// If show never ran, showTitle finds nothing hidden and leaves the window as it is.
				showTitle(JallaTixAdSplash.this);
				break;
			case 2:
				View v = (View) msg.obj;
				// The previous window state is saved before the ad view goes in, so showTitle can
				// put it back later.
				hideTitle(JallaTixAdSplash.this);
				// The ad view is added as the last child of the activity's content frame, so it is
				// drawn above the host layout.
				ViewGroup mContentView = (ViewGroup) layoutView.getRootView().findViewById(android.R.id.content);
				mContentView.addView(v);
				if (listener != null) {
					listener.onJallaTixSplashShow();
				}
				break;
			case 3:
				if (listener != null) {
					listener.onJallaTixSplashClose();
				}
				showTitle(JallaTixAdSplash.this);
				break;
			case 4:
				if (listener != null) {
					listener.onJallaTixSplashClick();
				}
			}
		}
	};
	// 显示标题
	static void showTitle(JallaTixAdSplash splash) {
		// Restores only what hideTitle changed; before hideTitle ran there is nothing to restore.
		if (!splash.titleHidden) {
			return;
		}
		// Clears FLAG_FULLSCREEN only when hideTitle set it, so an app that was already fullscreen
		// stays fullscreen.
		if (!splash.wasFullscreen) {
			splash.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		ViewGroup mVG = null;
		int idTitle = android.R.id.title;
		View v = splash.layoutView.getRootView().findViewById(idTitle);
		if (v != null) {
			mVG = (ViewGroup) v.getParent();
		}
		if (mVG != null) {
			mVG.setVisibility(splash.savedVisibility);
		}
		splash.activity.setRequestedOrientation(splash.savedOrientation);
	}
	/**
	 * hideTitle always overwrites wasFullscreen and savedOrientation, but it sets savedVisibility
	 * only when a title container exists.
	 */
	private boolean titleHidden = false;
	private boolean wasFullscreen = true;
	private int savedVisibility = View.GONE;
	private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	// 隐藏标题
	static void hideTitle(JallaTixAdSplash splash) {
		// Set first, so showTitle knows there is state to restore.
		splash.titleHidden = true;
		splash.wasFullscreen = (splash.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		if (!splash.wasFullscreen) {
			splash.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		ViewGroup mVG = null;
		int idTitle = android.R.id.title;
		// The parent of android.R.id.title is treated as the title bar. A window without a title
		// view skips this step.
		View v = splash.layoutView.getRootView().findViewById(idTitle);
		if (v != null) {
			mVG = (ViewGroup) v.getParent();
			if (mVG != null) {
				splash.savedVisibility = mVG.getVisibility();
				mVG.setVisibility(View.GONE);
			}
		}
		// Saved before the override below, so showTitle can restore it.
		splash.savedOrientation = splash.activity.getRequestedOrientation();
		// 2 selects landscape. Any other value, such as 0 or 1, selects portrait.
		switch (splash.mScreenOrientation) {
		case 2:
			splash.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		default:
			splash.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
	}
	@Override
	final int b() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	@Override
	final int c() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException.
	 */
	public JallaTixAdSplash(Context context, View layoutView, byte screenOrientation) {
		// The 1x1 size passed up is replaced by the screen size in initJallaTixAdView.
		this(context,layoutView, screenOrientation,1,1);
	}
	private JallaTixAdSplash(Context context, View layoutView, byte screenOrientation, int width, int height) {
		super(context, width, height, screenOrientation);
		activity = (Activity) context;
		this.layoutView = layoutView;
		JallaTixManager.getInstance().initJallaTixManager(context);
		// The request is sent from inside the constructor, so it is already running before a
		// listener can be set.
		this.initJallaTixAdView(context);
	}
	@Override
	protected final void requestADFinish(JallaTixAction action) {
		// Only a request that finishes while the state is still 0 marks the splash loaded. If c()
		// has already set 1, the result is dropped: super.a(null) detaches the callback and a()
		// tears everything down.
		synchronized (stateLock) {
			if (this.splashState == 0) {//2:load
				this.splashState = 2;
			}
		}
		if (this.splashState == 2) {
			super.requestADFinish(action);
		} else {
			super.a(null);
			this.a();
		}
	}
	@Override
	protected final void initJallaTixAdView(Context context) {		
		JallaTixManager.getInstance().initJallaTixManager(context);
		JSONObject appSetting = (JSONObject) JallaTixConfigureModule.getInstance().getConfigureData("splash");		
		// actiontype defaults to 15. Masking with 0xf keeps the low four bits, so 18 becomes 2 and
		// 15 stays 15.
		int flag = 15;
		if (appSetting != null && appSetting.has("actiontype")) {
			flag = appSetting.optInt("actiontype", flag);
		}
		mDisplayType = 2;
		mContentType = 358L;
		mActionType = flag & 0xf;
		adCallback = new com.jallatix.android.a() {
			// Posts the ad object for display only after requestADFinish has set state 2.
			public final void a(m obj) {//2:load
				if ((splashState == 2)) {
					Message msg = handler.obtainMessage(2);
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			}
			public final void b(m obj) {
				c(obj);
			}
			public final void c(m obj) {
				// Only the first call made while the state is 0 records the failure and posts the
				// error; any later call finds 1 and does nothing.
				synchronized (stateLock) {
					if (splashState == 0) {
						splashState = 1;
						Message msg = handler.obtainMessage(1);
						handler.sendMessage(msg);
					}
				}
			}
			public final void e(m obj) {
				synchronized (stateLock) {
					// Close is allowed only from the loaded state and only once, because a second
					// call finds 3.
					if (splashState == 2) {//2:load
						splashState = 3;
						Message msg = handler.obtainMessage(3);
						handler.sendMessage(msg);
					}
				}
			}
			public final void f(m obj) {}
			public final void g(m view) {}
			public final void d(m obj) {
				if (splashState == 2) {//2:load
					Message msg = handler.obtainMessage(4);
					handler.sendMessage(msg);
				}
			}
		};
		super.a(adCallback);
		
		// In seconds, as it is scheduled with TimeUnit.SECONDS. The default of 3 applies unless
		// config gives requesttimeout.
		long timeoutSeconds = 3;
		JSONObject splashSetting =(JSONObject) JallaTixConfigureModule.getInstance().getConfigureData("splash");
		if (splashSetting != null && splashSetting.has("requesttimeout")) {
			// For example, requesttimeout 5 runs the timeout task 5 seconds after construction.
			// optLong falls back to 3 when the value is not a number.
			timeoutSeconds = splashSetting.optLong("requesttimeout",timeoutSeconds);
		}
		timeoutExecutor = new ScheduledThreadPoolExecutor(2);
		timeoutExecutor.schedule(new JallaTixAdSplash$3(this),timeoutSeconds,TimeUnit.SECONDS);// requesttimeout
		timeoutExecutor.schedule(new AutoCloseTask(this),10,TimeUnit.SECONDS);// closes a loaded splash after 10 seconds

		
		// The sizes are set before the base init and the request calls below.
		mAdWidth = JallaTixDeviceInfo.screenWidth;
		mAdHeight = JallaTixDeviceInfo.screenHeight;
		mRealWidth = JallaTixDeviceInfo.screenWidth;
		mRealHeight = JallaTixDeviceInfo.screenHeight;
		super.initJallaTixAdView(context);
		super.sendADRequest();
	}
	@Override
	public final void destoryAdView() {
	}
	@Override
	final void a() {
		try {
			if (this.mListener != null) {
				this.mListener.e(this);
			}
			this.lpgActionCallback = null;
			this.actionCallback = null;
			if (actionQueue != null) {
				while (actionQueue.size() != 0) {
					JallaTixAction action = actionQueue.poll();
					e.a().pushJallaTixAction(1007, action);
				}
				actionQueue.clear();
				actionQueue = null;
			}
			mListener = null;
			webClient = null;
			// By default shutdown() still runs delayed tasks that were already scheduled, so the
			// timeout and auto-close tasks can run after this point.
			timeoutExecutor.shutdown();
			if (viewSwitcher != null) {
				viewSwitcher.clearAnimation();
				viewSwitcher = null;
			}
			frontWebView = null;
			backWebView = null;
			context = null;
			System.gc();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	public final void setJallaTixAdSplashListener(JallaTixAdSplashListener listener){
		this.listener = listener;
	}

	/**
	 * Runs 10 seconds after construction. If the splash is loaded at that moment it calls
	 * mListener.e with the splash; otherwise it does nothing.
	 */
	private static final class AutoCloseTask implements Runnable {
		
		private JallaTixAdSplash splash;

		AutoCloseTask(JallaTixAdSplash splash) {
			this.splash = splash;
		}

		public final void run() {
			if((splash.splashState == 2)){//2:load
				 if (splash.mListener != null) {
					 splash.mListener.e(splash);
				 }
			}
		}
	}
}
