/*
 * Hosts rotating ad views inside a RelativeLayout and decides when the ad engine may run. Each
 * constructor stores weak references and schedules an AdInitTask on the scheduler. The engine is
 * started through changeAdViewState only once four flags hold: config info loaded (set by
 * isReadyLoadAd), window focus, window visibility and this view's own visibility; if any flag is
 * false the core is paused instead. pushSubView swaps the old ad view for a new one with a
 * configured transition, may add a close button layer, and starts an ImpressionThread.
 * onInterceptTouchEvent watches for taps on that close button, while clearThread and the static
 * clear release timers, tasks and shared caches.
 */
package com.ralnerix.av;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralnerix.adp.AnimationFactory;
import com.ralnerix.animation.TransitionAnimation;
import com.ralnerix.controller.RalnerixCore;
import com.ralnerix.controller.adsmogoconfigsource.RalnerixConfigCenter;
import com.ralnerix.controller.listener.RalnerixListener;
import com.ralnerix.controller.service.CountService;
import com.ralnerix.controller.service.UpdateService;
import com.ralnerix.itl.RalnerixConfigInterface;
import com.ralnerix.model.obj.Extra;
import com.ralnerix.util.CacheCleaner;
import com.ralnerix.util.RalnerixUtil;
import com.ralnerix.util.L;
import com.ralnerix.util.RepeatCheck;
import com.ralnerix.util.ResourceCache;
import com.ralnerix.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class RalnerixLayout extends RelativeLayout implements
		RalnerixConfigInterface {
	/**
	 * All three references are filled in setupLayout; the first two both point at this layout, so
	 * pushSubView's container and the close-tap check in onInterceptTouchEvent both operate on
	 * this view itself.
	 */
	public WeakReference adsMogoLayoutReference;
	public WeakReference superViewReference;
	public WeakReference activityReference;

	/**
	 * Starts false, so the core cannot start until the window first reports VISIBLE through
	 * onWindowVisibilityChanged.
	 */
	private boolean windowVisibilityFlag = false;
	private boolean windowFocusChangedFlag = true;
	private boolean adViewVisibilityFlag = true;
	/**
	 * Set only by isReadyLoadAd; until then changeAdViewState never posts a CoreStartTask.
	 */
	private boolean getInfoFinishFlag = false;

	public final Handler handler = new Handler();
	public final Scheduler scheduler = new Scheduler();
	public RalnerixConfigCenter configCenter;
	RalnerixCore core;
	Timer timer;

	Button closeButton = null;
	RelativeLayout.LayoutParams closeButtonParams = null;
	RelativeLayout closeLayout = null;
	BitmapDrawable closeButtonDrawable;
	private RelativeLayout.LayoutParams adLayoutParams = null;

	/**
	 * Static, so only the first layout in the process to reach isReadyLoadAd schedules an
	 * InitialLoadTask; later layouts skip it.
	 */
	private static boolean initialLoadScheduled = true;
	private boolean adEnable = true;
	/**
	 * Static and read only in setupLayout, so setAllADEnable affects layouts constructed
	 * afterwards, not ones already built.
	 */
	private static boolean allADEnable = true;
	public boolean downloadIsShowDialog = false;
	private boolean closeButtonEnabled = true;

	RalnerixListener listener;

	ViewGroup lastSubView = null;
	boolean animating = false;

	public RalnerixLayout(Activity activity, String appId) {
		super(activity);
		initAdLayout(activity, appId, 2, false);
	}

	public RalnerixLayout(Activity activity, String appId,
			boolean isSecondaryADEnabled) {
		super(activity);
		setupLayout(activity, appId, 2, false, 0, 0, isSecondaryADEnabled);
	}

	public RalnerixLayout(Activity activity, String appId,
			int adWidth, int adHeight, boolean isSecondaryADEnabled) {
		super(activity);
		setupLayout(activity, appId, 16, false, adWidth, adHeight,
				isSecondaryADEnabled);
	}

	/**
	 * Used when the layout is inflated from XML; the appid attribute may be a string resource
	 * reference (non-zero id, resolved through getResources) or a literal value.
	 */
	public RalnerixLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		int resourceId = attrs.getAttributeResourceValue(
				"http://www.adsmogo.com", "appid", 0);
		String appId = "";
		if (resourceId == 0) {
			appId = attrs.getAttributeValue(
					"http://www.adsmogo.com", "appid");
		} else {
			appId = getResources().getString(resourceId);
		}

		if (TextUtils.isEmpty(appId)) {
			L.e("AdsMOGO SDK",
					"You forget input appId for xml type!!");
		}

		// The cast requires the inflating context to be an Activity; otherwise the
		// ClassCastException is logged and the layout is never initialised, so no init task is
		// scheduled.
		try {
			initAdLayout((Activity) context, appId, 2, false);
		} catch (ClassCastException e) {
			L.e("AdsMOGO SDK",
					"Use inflater Must be in Activity",
					e);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "init error",
					e);
		}
	}

	private Animation createAnimation(ViewGroup view,
			int transition, boolean isIn) {
		AnimationFactory animationFactory = new AnimationFactory();
		Activity activity = (Activity) this.activityReference.get();
		return animationFactory.createAnimation(transition, view,
				activity, isIn);
	}

	private void initAdLayout(Activity activity, String appId,
			int adType, boolean manualRefresh) {
		setupLayout(activity, appId, 2, false, 0, 0, true);
	}

	/**
	 * Order matters: visibility is set first (which runs changeAdViewState while the core is still
	 * null), then references are stored before AdInitTask is scheduled so the task can read them.
	 */
	private void setupLayout(Activity activity, String appId,
			int adType, boolean manualRefresh, int adWidth, int adHeight,
			boolean isSecondaryADEnabled) {
		if (allADEnable) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}

		L
				.d_developer(
						"AdsMOGO SDK",
						new StringBuilder("Welcome to use Mogo SDK 1.4.5")
								.append("\n")
								.append("Your appId is ")
								.append(appId).append("\n adtype is ")
								.append(adType).toString());

		L.d("AdsMOGO SDK",
				new StringBuilder("Internal version number :").append(319)
						.toString());
		this.adsMogoLayoutReference = new WeakReference(this);
		this.superViewReference = new WeakReference(this);
		this.activityReference = new WeakReference(activity);
		// Scheduled with zero delay before the service check below, so the early return further
		// down does not prevent initialisation.
		this.scheduler.schedule(
				new AdInitTask(this, this, activity, appId,
						adType, manualRefresh, adWidth, adHeight,
						isSecondaryADEnabled), 0L, TimeUnit.SECONDS);
		Intent updateService = new Intent(activity, UpdateService.class);
		Intent countService = new Intent(activity, CountService.class);
		// cpaServiceState becomes "1" if either service fails to resolve in the package manager,
		// and "0" only when both are declared.
		if ((activity.getPackageManager().resolveService(updateService, 0) == null)
				|| (activity.getPackageManager().resolveService(
						countService, 0) == null)) {
			RalnerixUtil.cpaServiceState = "1";
			L.e("AdsMOGO SDK",
					"cpaService  is not configured");
			return;
		} else {
			RalnerixUtil.cpaServiceState = "0";
			L.e("AdsMOGO SDK",
					"cpaService  is  configured");
		}

	}

	/**
	 * Cancelling first keeps at most one pending SubViewTimerTask per layout; the new task fires
	 * once after 820 ms on the Timer's own thread.
	 */
	static void scheduleSubViewTimer(RalnerixLayout layout, ViewGroup viewGroup) {
		layout.cancelRefreshTimer();
		layout.timer = new Timer();
		layout.timer.schedule(new SubViewTimerTask(layout, viewGroup), 820L);
	}

	static void checkInstalledApps(RalnerixLayout layout) {
		Context context = (Context) layout.activityReference.get();
		if (context != null) {
			RepeatCheck.getInstalledApps(context);
		}
	}

	/**
	 * Static and process-wide: empties the shared config cache and the resource caches used by
	 * every layout, not just one instance.
	 */
	public static void clear() {
		L.d_developer("AdsMOGO SDK",
				"cache Is Cleaning");

		if ((RalnerixConfigCenter.cache != null)
				&& (!RalnerixConfigCenter.cache.isEmpty())) {
			RalnerixConfigCenter.cache.clear();
		}
		ResourceCache.clear();
		CacheCleaner.clearCache();
	}

	final void changeAdViewState() {
		L.d("AdsMOGO SDK",
				"RalnerixLayout changeAdviewState");
		L.d("AdsMOGO SDK", new StringBuilder("windowFocusChangedFlag>")
				.append(this.windowFocusChangedFlag).append("<")
				.append("windowVisibilityFlag>")
				.append(this.windowVisibilityFlag).append("<")
				.append("adViewVisibilityFlag>")
				.append(this.adViewVisibilityFlag).append("<")
				.append("getInfoFinishFlag>").append(this.getInfoFinishFlag)
				.append("<").append("adsMogoCore>").append(this.core)
				.toString());
		if (this.core != null) {
			L.d(
					"AdsMOGO SDK",
					new StringBuilder("RalnerixLayout isStop ")
							.append(this.core.stopped).toString());
		}
		// All four flags must be true; if the core already exists and is running nothing happens,
		// so repeated calls do not start it twice. A null or stopped core gets a CoreStartTask
		// posted to the handler, which runs on the thread that created this layout.
		if ((this.windowFocusChangedFlag) && (this.windowVisibilityFlag)
				&& (this.adViewVisibilityFlag) && (this.getInfoFinishFlag)) {

			if (this.core != null && !this.core.stopped) {
				return;
			}
			this.handler.post(new CoreStartTask(this));
		} else {
			if (this.core != null)
				this.core.pause();
		}
	}

	final void cancelRefreshTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	public static boolean isAllADEnable() {
		return allADEnable;
	}

	public static void setAllADEnable(boolean enable) {
		allADEnable = enable;
	}

	public final void thirtyMinutesRefresh() {
		L.d("AdsMOGO SDK",
				"banner thirtyMinutesRefresh");
		this.scheduler.schedule(new RefreshTask(this), 0L, TimeUnit.SECONDS);
	}

	/**
	 * Steps through the container's children from last to first so removing a child does not shift
	 * the indices still to be visited; every child other than newView and oldView is removed.
	 */
	public final void pushSubView(ViewGroup oldView,
			ViewGroup newView, int width, int height) {
		RelativeLayout container = (RelativeLayout) this.superViewReference
				.get();
		if (container == null) {
			return;
		}
		int i = container.getChildCount() - 1;
		int found = 0;

		while (true) {
			if (i < 0) {
				// newView was not already a child: it is detached from any previous parent (a view
				// may have only one) and inserted at index 0 with the given size, centered.
				if (found == 0) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							width, height);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

					try {
						if (newView.getParent() != null)
							(((ViewGroup) newView.getParent()))
									.removeView(newView);
						container.addView(newView, 0,
								layoutParams);
					} catch (Exception e) {
						L
								.e("AdsMOGO SDK",
										new StringBuilder(
												"adsmogolayout pushSubView err: ")
												.append(e)
												.toString());
					}

				}

				int transition = ((RalnerixLayout) container).configCenter.adsMogoConfigDataList
						.getCurConfigData().getExtra().transition;
				// 8 picks a random transition from 1-7, 9 and 10
				if (transition == 8) {
					// The random pick lies in 1..9; values 8 and 9 are bumped to 9 and 10, so 8
					// itself never comes out. For example, a remainder of 7 gives 8, which becomes
					// 9.
					transition = 1 + Math.abs(new Random().nextInt()) % 9;
					if (transition > 7) {
						transition++;
					}
				}
				if (transition == 0) {
					removeView(oldView);
				} else if ((transition == 9) || (transition == 10) || (transition == 1) || (transition == 2)) {
					Animation animation = ((RalnerixLayout) container)
							.createAnimation(container, transition, true);
					container.clearAnimation();
					((TransitionAnimation) animation)
							.setHideAnimationListener(new HideAnimationListener(
									this, oldView));
					animation
							.setAnimationListener(new TransitionListener(this, null));
					((TransitionAnimation) animation)
							.setFillAfter(true);
					this.animating = true;
					container.startAnimation(animation);
				} else {
					// Other transitions animate each view separately: oldView plays the out
					// animation and newView the in animation, whose TransitionListener is handed
					// oldView.
					if (oldView != null) {
						Animation animation = ((RalnerixLayout) container)
								.createAnimation(oldView, transition, false);
						this.lastSubView.clearAnimation();
						oldView.startAnimation(animation);
					}
					if (newView != null) {
						Animation animation = ((RalnerixLayout) container)
								.createAnimation(newView, transition, true);
						animation.setAnimationListener(new TransitionListener(this,
								oldView));
						newView.clearAnimation();
						newView.startAnimation(animation);

					}
				}

				L.d("AdsMOGO SDK",
						"Added subview");
				Extra extra = this.configCenter.adsMogoConfigDataList
						.getCurConfigData().getExtra();
				boolean useCloseButton = true;

				// The close layer is built only when the config turns closing on and the ad type
				// is 2 or 16.
				if (((extra.closeAdOn == 1) && (this.configCenter.getAdType() == 2))
						|| ((extra.closeAdOn == 1) && (this.configCenter
								.getAdType() == 16))) {
					try {
						Activity activity = (Activity) this.activityReference
								.get();
						if ((activity != null) && (closeButtonDrawable != null)
								&& (newView != null)
								&& (container != null)) {
							// Caller-supplied sizes at or below 100x20 are replaced first by the
							// laid-out size, then by the measured size; for example, 0x0 passed
							// with newView laid out at 320x50 gives a centered 320x50 close layer.
							if ((width <= 100) || (height <= 20)) {
								width = newView.getWidth();
								height = newView.getHeight();
								if ((width <= 100) || (height <= 20)) {
									width = newView
											.getMeasuredWidth();
									height = newView
											.getMeasuredHeight();
								}
							}

							if ((width > 100) && (height > 20)) {
								this.adLayoutParams = null;
								this.adLayoutParams = new RelativeLayout.LayoutParams(
										width, height);
								this.adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
							} else {
								// size still unknown: align the close layout to the ad view
								newView.setId(10001);

								this.adLayoutParams = null;
								this.adLayoutParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								this.adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								// It lines the close layout up with newView through the id set
								// above.
								adLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10001);
								useCloseButton = false;
							}
							if (closeLayout != null
									&& closeButton != null)
								closeLayout.removeView(closeButton);
							// closeButtonParams is built only while null and then reused; type 2
							// centers the button vertically with a 10-pixel right margin, type 16
							// pins it to the right edge with no margin, both sized to the bitmap.
							if (useCloseButton) {
								closeLayout = null;
								closeLayout = new RelativeLayout(activity);
								if (closeButtonParams == null) {
									if (this.configCenter.getAdType() == 2) {
										Bitmap bitmap = this.closeButtonDrawable
												.getBitmap();
										this.closeButtonParams = new RelativeLayout.LayoutParams(
												bitmap.getWidth(), bitmap
														.getHeight());
										this.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
										this.closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
										this.closeButtonParams.setMargins(0, 0, 10, 0);
									} else if (this.configCenter
											.getAdType() == 16) {
										Bitmap bitmap = this.closeButtonDrawable
												.getBitmap();
										this.closeButtonParams = new RelativeLayout.LayoutParams(
												bitmap.getWidth(), bitmap
														.getHeight());
										this.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
										this.closeButtonParams.setMargins(0, 0, 0, 0);
									}
								}
								if (closeButton == null) {
									closeButton = null;
									closeButton = new Button(activity);
									closeButton
											.setBackgroundDrawable(closeButtonDrawable);
								} else {
									// A reused button is still attached to the previous close
									// layout, so that parent is emptied before the button is added
									// to the new one.
									ViewParent parent = closeButton
											.getParent();
									if (parent != null)
										((RelativeLayout) parent)
												.removeAllViews();
								}
								closeLayout.addView(closeButton,
										this.closeButtonParams);
							} else {
								closeLayout = null;
								closeLayout = new CloseButtonLayout(
										this, activity, newView, activity,
										container);
							}
							container.addView(closeLayout,
									this.adLayoutParams);
							// Also sets closeButtonEnabled to true, which onInterceptTouchEvent
							// requires before it checks for close taps.
							setCloseButtonVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Recorded so the next swap can clear its animation; an impression is counted only
				// when a core exists.
				lastSubView = newView;

				if ((this.core != null) && (newView != null)) {
					new ImpressionThread(this, newView)
							.start();
				}
				return;

			} else {
				if (newView == container.getChildAt(i)) {
					found = 1;
				} else if ((oldView == null)
						|| (oldView != container.getChildAt(i))) {
					container.removeView(container
							.getChildAt(i));

				}
				i--;
			}
		}

	}

	@Override
	public void addMogoView(ViewGroup viewGroup,
			RelativeLayout.LayoutParams params) {
		super.addView(viewGroup, 0, params);
	}

	/**
	 * Maps the configured value: 3 becomes a random 0 or 1, 2 becomes 1, and any other value is
	 * returned unchanged.
	 */
	public final int getTransitionResult() {
		int result = this.configCenter.adsMogoConfigDataList.getCurConfigData()
				.getExtra().transitionResult;
		if (result == 3) {
			result = Math.abs(new Random().nextInt()) % 2;
		} else if (result == 2) {
			result = 1;
		}
		return result;
	}

	public final void closeMogoDialog() {
		if (this.listener != null) {
			this.listener.onCloseMogoDialog();
		}
	}

	/**
	 * After shutdown the scheduler takes no new tasks; the pending subview timer is cancelled; the
	 * core is released and nulled.
	 */
	public void clearThread() {
		L.d("AdsMOGO SDK",
				"Thread Is Cleaning");
		cancelRefreshTimer();
		if (this.scheduler != null) {
			this.scheduler.cancelAll();
			this.scheduler.shutdown();
		}
		if (this.core != null) {
			this.core.release();
			// With core nulled, a later changeAdViewState call with all four flags true posts a
			// new CoreStartTask.
			this.core = null;
		}
	}

	public final RalnerixListener getRalnerixListener() {
		return this.listener;
	}

	@Override
	public WeakReference getActivityReference() {
		return this.activityReference;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return this.downloadIsShowDialog;
	}

	@Override
	public RalnerixConfigCenter getRalnerixConfigCenter() {
		return this.configCenter;
	}

	@Override
	public Handler getHandler() {
		return this.handler;
	}

	@Override
	public Scheduler getScheduler() {
		return this.scheduler;
	}

	public boolean isADEnable() {
		return this.adEnable;
	}

	/**
	 * Returns true only when both this layout and the activity are still referenced and the
	 * activity is not finishing; any exception during the check yields false.
	 */
	@Override
	public boolean isGetinfoRefresh() {
		boolean refresh = false;

		try {
			if ((adsMogoLayoutReference != null)
					&& (adsMogoLayoutReference.get() != null)
					&& (activityReference != null)
					&& (activityReference.get() != null)
					&& (!((Activity) activityReference.get()).isFinishing())) {
				refresh = true;
			}
		} catch (Exception e) {
		}

		return refresh;
	}

	@Override
	public void isReadyLoadAd() {
		L.d_developer("AdsMOGO SDK",
				"getInfo finish");

		// Scheduling happens before the flag is set, and changeAdViewState then decides whether
		// the core can start.
		if (initialLoadScheduled) {
			initialLoadScheduled = false;
			this.scheduler.schedule(new InitialLoadTask(this, this), 0L,
					TimeUnit.SECONDS);
		}
		this.getInfoFinishFlag = true;
		changeAdViewState();
	}

	@Override
	public void isSplashNotGetInfo() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The event is never consumed here, so children still receive it.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (this.adsMogoLayoutReference != null) {
				RalnerixLayout adsMogoLayout = null;
				Extra extra = null;

				try {
					adsMogoLayout = (RalnerixLayout) this.adsMogoLayoutReference
							.get();
					if (adsMogoLayout != null)
						extra = adsMogoLayout
								.configCenter.adsMogoConfigDataList
								.getCurConfigData().getExtra();
				} catch (Exception e) {
					extra = null;
				}
				if ((extra != null) && (adsMogoLayout != null)
						&& (extra.closeAdOn == 1) && (this.closeButtonEnabled)
						&& (this.closeButton != null)) {
					Rect buttonRect = new Rect();
					// The button's global rectangle is shifted by the layout's global top-left so
					// it is in the same local coordinates as event.getX/getY; for example, a
					// button at global left 600 in a layout at global left 0 spans from x = 600.
					this.closeButton.getGlobalVisibleRect(buttonRect);
					Rect layoutRect = new Rect();
					adsMogoLayout.getGlobalVisibleRect(layoutRect);
					int top = buttonRect.top - layoutRect.top;
					int bottom = buttonRect.bottom - layoutRect.top;
					int left = buttonRect.left - layoutRect.left;
					int right = buttonRect.right - layoutRect.left;
					float x = event.getX();
					float y = event.getY();
					// touch on the close button hides the layout unless the listener handles it
					if ((y >= top) && (y <= bottom) && (x >= left) && (x <= right)) {
						// Without a listener, or when onCloseAd returns false, the layout is
						// hidden; returning early skips the core resume below.
						boolean closeStatus = this.listener == null ? false
								: this.listener.onCloseAd();
						if (!closeStatus)
							adsMogoLayout.setVisibility(View.GONE);
						return super.onInterceptTouchEvent(event);
					}
				}
			}
			// Any other ACTION_DOWN resumes a running core.
			if ((this.core != null) && (!this.core.stopped)) {
				this.core.resume();

			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		this.windowFocusChangedFlag = hasWindowFocus;
		changeAdViewState();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		boolean visible = false;
		if (visibility == View.VISIBLE)
			visible = true;
		this.windowVisibilityFlag = visible;
		changeAdViewState();
	}

	public void setADEnable(boolean enable) {
		this.adEnable = enable;
		if (this.adEnable) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
		if (this.closeButton != null) {
			this.closeButton.setVisibility(visibility);
			// closeButtonEnabled follows the button's visibility, so hiding the button also stops
			// close-tap detection; with no button yet, neither changes.
			if (visibility == View.VISIBLE) {
				this.closeButtonEnabled = true;
			} else {
				this.closeButtonEnabled = false;
			}
		}
	}

	public void setRalnerixListener(RalnerixListener listener) {
		this.listener = listener;
		// The core only receives the listener if it has none, so an earlier listener on the core
		// is not replaced.
		if ((this.core != null) && (this.core.getListener() == null))
			this.core.setListener(this.listener);
	}

	@Override
	public void setVisibility(int visibility) {
		L.d("AdsMOGO SDK",
				new StringBuilder("adsmogoLayout setVisibility").append(visibility)
						.toString());

		clearAnimation();
		// The flag is updated and changeAdViewState runs before the real visibility change, so
		// GONE pauses the core and VISIBLE may start it.
		this.adViewVisibilityFlag = (visibility == View.VISIBLE);
		changeAdViewState();
		super.setVisibility(visibility);
	}

}
