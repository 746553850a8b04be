/*
 * Public entry point for interstitial and video ads. Construction resolves the top-level activity,
 * checks manifest registrations, then schedules InitTask on this instance's Scheduler. When
 * isReadyLoadAd is called, the interstitial records that config has finished and, depending on ad
 * type and the auto-start flags, creates a RalnerixInterstitialCore and starts its rotation. Show,
 * pause, resume and close calls are handed to that core and do nothing while it is null.
 * requestRalnerixInterstitial and pollingInterstitialAd both depend on infoFinished, which only
 * isReadyLoadAd sets.
 */
package com.ralnerix.itl;

import static com.ralnerix.informationflow.util.RalnerixInformationFlowUtil.ADMOGO;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.av.RalnerixWebView;
import com.ralnerix.controller.adsmogoconfigsource.RalnerixConfigCenter;
import com.ralnerix.controller.service.CountService;
import com.ralnerix.controller.service.UpdateService;
import com.ralnerix.util.CacheCleaner;
import com.ralnerix.util.RalnerixUtil;
import com.ralnerix.util.L;
import com.ralnerix.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class RalnerixInterstitial implements RalnerixConfigInterface {
	// 创建时所在线程的Handler
	public final Handler handler = new Handler();		
	/**
	 * Static, so InitialLoadTask is scheduled only for the first instance in the process
	 * whose config loads, not once per instance.
	 */
	private static boolean firstRequest = true;
	private RalnerixInterstitialCore core;
	private boolean isRotate;
	private boolean noAutoStart;
	private RalnerixInterstitialListener interstitialListener;
	private RalnerixVideoListener videoListener;
	public WeakReference activityReference;
	public RalnerixConfigCenter configCenter;
	/**
	 * Set by isReadyLoadAd; requestRalnerixInterstitial and pollingInterstitialAd check it before
	 * touching configCenter.
	 */
	private boolean infoFinished = false;
	/**
	 * Runs InitTask and InitialLoadTask; clearThread cancels and shuts it down.
	 */
	public final Scheduler scheduler = new Scheduler();
	/**
	 * Set once by pollingInterstitialAd, so a later isReadyLoadAd still starts rotation for ad
	 * type 128.
	 */
	private boolean polled = false;

	/**
	 * 应用Factory初始化
	 * 
	 * @param activity
	 * @param appKey
	 */
	public RalnerixInterstitial(Activity activity, String appKey) {
		// Defaults to rotation on and noAutoStart on, so requestRalnerixInterstitial on such an
		// instance only logs and returns.
		this.initInterstitial(activity, appKey, true, 1, true);
	}

	/**
	 * 应用Factory初始化
	 * 
	 * @param activity
	 * @param appKey
	 * @param isRotate
	 */
	public RalnerixInterstitial(Activity activity, String appKey,
			boolean isRotate) {
		this.initInterstitial(activity, appKey, isRotate, 1, true);

	}

	/**
	 * 应用Factory初始化
	 * 
	 * @param activity
	 * @param appKey
	 * @param isRotate
	 * @param viewGroup
	 */
	public RalnerixInterstitial(Activity activity, String appKey,
			boolean isRotate, ViewGroup viewGroup) {
		// Type 3 selects the video welcome log and is the only path that passes a ViewGroup to
		// InitTask.
		this.setupInterstitial(activity, appKey, isRotate, 3, true, viewGroup);

	}

	/**
	 * 应用Factory初始化
	 * 
	 * @param activity
	 * @param appKey
	 * @param isRotate
	 * @param noAutoStart
	 */
	public RalnerixInterstitial(Activity activity, String appKey,
			boolean isRotate, boolean noAutoStart) {
		this.initInterstitial(activity, appKey, isRotate, 1, noAutoStart);
	}

	private void initInterstitial(Activity activity, String appKey,
			boolean isRotate, int type, boolean noAutoStart) {
		L.i(ADMOGO, "RalnerixInterstitial isRotate：" + isRotate);
		// The type argument is ignored and 1 is always passed on.
		this.setupInterstitial(activity, appKey, isRotate, 1, noAutoStart, null);
	}

	private void setupInterstitial(Activity activity, String appKey,
			boolean isRotate, int type, boolean noAutoStart, ViewGroup viewGroup) {
		L.i(ADMOGO, "RalnerixInterstitial isRotate：" + isRotate);
		// 找到最顶层的父Activity
		Activity parentActivity = activity;
		try {
			// Climbs getParent until reaching a non-child activity; if that throws, the activity
			// passed in is used instead.
			while (parentActivity.isChild()) {
				parentActivity = parentActivity.getParent();
			}
		} catch (Exception e) {
			parentActivity = activity;
		}
		if (type == 3) {
			L.d_developer(ADMOGO,
					"Welcome to use MogoVideo SDK 1.4.5\n"
							+ "Your appId is " + appKey);
		} else if (type == 1) {
			L.d_developer(ADMOGO,
					"Welcome to use MogoInterstitial SDK 1.4.5\n"
							+ "Your appId is " + appKey);
		}
		
		L.d(ADMOGO,
				"Internal version number :319");
		// A weak reference keeps this object from holding the activity alive; isGetinfoRefresh
		// reports false once it is collected.
		activityReference = new WeakReference(parentActivity);
		// Failures while checking the manifest are swallowed. A missing RalnerixWebView only logs
		// and shows a toast; it never stops setup.
		try {
		if (activity != null) {
			Intent webViewIntent = new Intent(activity, RalnerixWebView.class);
			ResolveInfo resolveInfoWeb = activity.getPackageManager()
					.resolveActivity(webViewIntent, 0);
			if (resolveInfoWeb == null) {
				Log.e(ADMOGO,
						"You havn't register RalnerixWebView at AndroidManifest");
				Log.e(ADMOGO,
						"You havn't register RalnerixWebView at AndroidManifest");
				Log.e(ADMOGO,
						"You havn't register RalnerixWebView at AndroidManifest");
				Log.e(ADMOGO,
						"You havn't register RalnerixWebView at AndroidManifest");
				Log.e(ADMOGO,
						"You havn't register RalnerixWebView at AndroidManifest");
				Log.e(ADMOGO,
						"You havn't register RalnerixWebView at AndroidManifest");
				Toast.makeText(
						activity,
						"You havn't register RalnerixWebView at AndroidManifest",
						Toast.LENGTH_LONG).show();
			}
			
			
		}
		}catch (Exception e) {
		}

		{
			Intent updateIntent = new Intent(activity, UpdateService.class);
			Intent countIntent = new Intent(activity, CountService.class);
			ResolveInfo resolveInfoUpdate = activity.getPackageManager()
					.resolveService(updateIntent, 0);
			ResolveInfo resolveInfoCount = activity.getPackageManager()
					.resolveService(countIntent, 0);
			// Both services must be registered. cpaServiceState is a shared static field, so the most
			// recently constructed instance sets it: "1" if either service is missing, "0"
			// otherwise.
			if (resolveInfoUpdate == null || resolveInfoCount == null) {
				L.e(ADMOGO, "cpaServiec  is not configured");
				RalnerixUtil.cpaServiceState = "1";
			} else {
				L.d(ADMOGO, "cpaServiec  is  configured");
				RalnerixUtil.cpaServiceState = "0";
			}
		}
		// Both flags are stored before scheduling, so the task and later callbacks see them.
		this.noAutoStart = noAutoStart;
		this.isRotate = isRotate;
		scheduler.schedule(new InitTask(this, this, parentActivity, appKey,
				isRotate, type, viewGroup), 0, TimeUnit.SECONDS);
	}
	
	/**
	 * Static, so it clears the shared config cache and adapter list for every instance, not just
	 * one.
	 */
	public static void clear(){
		L.d_developer(ADMOGO, "cache Is Cleaning");
		if(RalnerixConfigCenter.cache != null && !RalnerixConfigCenter.cache.isEmpty())
			RalnerixConfigCenter.cache.clear();
		CacheCleaner.clearCache();
		RalnerixAdapter.mogoAdapterList.clear();
	}

	public final RalnerixInterstitialListener getInterstitialListener() {
		return this.interstitialListener;
	}


	/**
	 * Afterwards this instance's scheduler no longer runs its pending tasks.
	 */
	public void clearThread() {
		L.d(ADMOGO, "Thread Is Cleaning");
		if (this.scheduler != null) {
			this.scheduler.cancelAll();
			this.scheduler.shutdown();
		}
	}

	/**
	 * 关闭插屏
	 */
	public void closeRalnerixInterstitial() {
		if (core != null) {
			core.close();
		}
	}
	@Override
	public WeakReference getActivityReference() {
		return activityReference;
	}
	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}

	@Override
	public RalnerixConfigCenter getRalnerixConfigCenter() {
		return this.configCenter;
	}

	@Override
	public Handler getHandler() {
		return this.handler;
	}

	/**
	 * 返回插屏广告是否已开始
	 * 
	 * @return
	 */
	public boolean getInterstitialAdStart() {
		if (core != null) {
			return core.isStarted();
		} else {
			return false;
		}
	}

	@Override
	public Scheduler getScheduler() {
		return this.scheduler;
	}

	@Override
	public boolean isGetinfoRefresh() {
		try {
			// Returns true only while the activity is still reachable and not finishing; any
			// exception counts as false.
			if (activityReference == null || activityReference.get() == null
					|| ((Activity) activityReference.get()).isFinishing()) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}


	@Override
	public void isReadyLoadAd() {
		L.i(ADMOGO, "getInfo finish");
		// Because firstRequest is static, InitialLoadTask runs once per process, for the first
		// instance whose config loads.
		if (firstRequest) {
			firstRequest = false;
			scheduler.schedule(new InitialLoadTask(this), 0, TimeUnit.SECONDS);
		}

		infoFinished = true;
		// Ad type 8 creates the core once, with the video listener.
		if (core == null && this.configCenter.getAdType() == 8) {
			core = new RalnerixInterstitialCore(this, this.videoListener);
		}
		if (this.configCenter.getAdType() == 128) {
			// For type 128 a new core with the interstitial listener replaces any old one on each
			// call, but only if noAutoStart is set or polling was already requested; otherwise
			// rotation waits for pollingInterstitialAd.
			if (noAutoStart || polled) {
				if (this.configCenter.getAdType() == 128) {
					core = new RalnerixInterstitialCore(this,
							this.interstitialListener);
				}
				core.startRotate();
			}
		} else {
			// Uses core as is, so it must already exist; only type 8 creates it above.
			core.startRotate();
		}
	}

	@Override
	public void isSplashNotGetInfo() {
		
	}
	/**
	 * 手动暂停视频广告，调用视频广告的重要接口
	 */
	public void pauseVideoAD() {
		if (core != null)
			core.pauseVideo();
	}

	/**
	 * 手动开始插屏广告轮询
	 */
	public void pollingInterstitialAd() {
		// Acts only once, and only when auto start is on. Example: polling before config finishes
		// just sets polled, and isReadyLoadAd later starts type-128 rotation; polling after it
		// finishes creates the core if needed and starts it here.
		if (!noAutoStart && !polled) {
			polled = true;
			if (infoFinished && this.configCenter.getAdType() == 128) {
				if (core == null) {
					core = new RalnerixInterstitialCore(this,
							interstitialListener);
				}
				core.startRotate();
			}
		}
	}

	@Override
	public void addMogoView(ViewGroup viewGroup, RelativeLayout.LayoutParams params) {
		
	}
	/**
	 * 请求广告
	 */
	public void requestRalnerixInterstitial() {
		// Gives up before config has loaded or when isRotate is set, since rotation then runs
		// without manual requests.
		if (!infoFinished) {
			L.i(ADMOGO, "RalnerixInterstitial getInfoFinishFlag："
					+ infoFinished);
			return;
		}
		if (isRotate) {
			L.i(ADMOGO, "RalnerixInterstitial isRotate：" + isRotate);
			return;
		}
		if (core != null) {
			// Skips restarting while the core reports a request is already in flight.
			if (!core.requesting) {
				core.startRotate();
			} else {
				L.i(ADMOGO,
						"RalnerixInterstitial Is requesting");
			}
		}
	}

	/**
	 * 手动恢复视频广告，调用视频广告的重要接口
	 */
	public void resumeVideoAD() {
		if (core != null)
			core.resumeVideo();
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
		
	}
	
	public void setRalnerixInterstitialListener(
			RalnerixInterstitialListener listener) {
		// Read when isReadyLoadAd or pollingInterstitialAd creates a type-128 core, so set it
		// before config finishes.
		this.interstitialListener = listener;
	}
	/**
	 * 设置视频广告的监听器
	 * 
	 * @param listener
	 */
	public void setRalnerixVideoListener(RalnerixVideoListener listener) {
		// Only used when isReadyLoadAd creates a type-8 core, so set it before config finishes.
		videoListener = listener;
	}
	/**
	 * 显示插屏
	 */
	public void showInterstitialAD() {
		if (core != null) {
			core.showInterstitial();
		}
	}
	/**
	 * 手动开始视频广告，调用视频广告的重要接口
	 */
	public void showVideoAD() {
		if (core != null)
			core.showVideo();
	}	
}
