/*
 * Base class for banner network adapters, plus the static dispatcher that runs them.
 * BannerAdapter.handle cleans the previous adapter, looks up the class registered for the ration's
 * type in AdRegistry, builds it reflectively and calls its handle. If no adapter results, the
 * ration goes to deleteInvalidBannerRation and the banner rotates at once. Subclasses report back
 * through onSuccessed and onFailed, which store the outcome per network type, and a failure also
 * triggers a rotation. The static adapter field holds the one current adapter, shared by handle
 * and onClickAd.
 */
package com.miretec.admanager.banner.adapters;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.AdViewReqManager;
import com.miretec.admanager.util.DebugLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

//广告适配器的基类
public abstract class BannerAdapter {
	/**
	 * Weak, so a pending ad callback does not keep the banner alive; subclasses must check get()
	 * for null before using it.
	 */
	protected WeakReference<Banner> bannerReference;

	/**
	 * One timer per adapter instance, created by startTimer and cancelled by shutdownTimer or by
	 * the next startTimer call.
	 */
	private Timer reqTimeListenerTimer;

	protected Ration ration;

	public BannerAdapter() {

	}

	public BannerAdapter(Banner adViewLayout, Ration ration) {
		setParameters(adViewLayout, ration);
	}

	// 设置ad的一些基本参数
	public void setParameters(Banner adViewLayout, Ration ration) {
		this.bannerReference = new WeakReference<Banner>(adViewLayout);
		this.ration = ration;
	}

	// 初始化对应请求广告商的adapter
	public abstract void initAdapter(Banner adViewLayout, Ration ration);

	// 在Adapter中处理对应的广告商的广告请求的执行入口
	public abstract void handle();

	// 当前Adapter
	public static BannerAdapter adapter;

	public static BannerAdapter lastAdapter;

	//选择使用哪个广告商的adapter
	private static BannerAdapter getAdapter(Banner adViewLayout, Ration ration) {
		// A type with no registered class, such as one whose SDK class was missing when its load
		// ran, falls through to unknownAdNetwork and yields null.
		Class<? extends BannerAdapter> adapterClass = AdRegistry.getInstance()
				.bannerAdapterClassForAdType(ration.type);

		if (adapterClass != null) {
			return getNetworkAdapter(adapterClass, adViewLayout, ration);
		} else {
			return unknownAdNetwork(adViewLayout, ration);
		}
	}

	//得到广告适配器Adapter
	private static BannerAdapter getNetworkAdapter(
			Class<? extends BannerAdapter> adapterClass, Banner adViewLayout,
			Ration ration) {
		// Needs a public no-arg constructor. Reflection failures return null and are treated like
		// an unknown type. setParameters runs before initAdapter, so initAdapter can already use
		// bannerReference and ration.
		BannerAdapter networkAdapter = null;
		try {
			Constructor<? extends BannerAdapter> constructor = adapterClass
					.getConstructor();
			networkAdapter = constructor.newInstance();

			networkAdapter.setParameters(adViewLayout, ration);

			networkAdapter.initAdapter(adViewLayout, ration);
		} catch (SecurityException | NoSuchMethodException
				| InvocationTargetException | IllegalAccessException
				| InstantiationException e) {
		}

		return networkAdapter;
	}

	private static BannerAdapter unknownAdNetwork(Banner adViewLayout,
			Ration ration) {
		DebugLog.w("@@@@@Unsupported ration type: " + ration.type);
		return null;
	}

	//开始广告，相当于总的调用
	@SuppressWarnings("null")
	public static void handle(Banner adViewLayout, Ration ration) {
		//判断一下上一次是否存在，如果存在，清空
		if (adapter != null) {
			// The old adapter is cleaned before the new one is built, so it is released even if
			// the lookup then fails; lastAdapter is nulled straight away and never holds a value
			// between calls.
			lastAdapter = adapter;

			if (lastAdapter != null) {
				lastAdapter.clean();

				lastAdapter = null;
			}
		}
		
		//设置当前要使用的是哪个广告适配器
		adapter = getAdapter(adViewLayout, ration);

		if (adapter != null) {
			DebugLog.d("@@@@@Valid adapter, calling handle()");
			adapter.handle();
		} else {
			// A null adapter means the type is unregistered or reflection failed; the rotation
			// here uses argument 0, where onFailed uses 1.
			adViewLayout.adManager.deleteInvalidBannerRation(ration);
			adViewLayout.rotateThreadedPri(0);
		}

	}

	public static void onRelease() {
	}

	/**
	 * Forwards the click detail to the current adapter; with no current adapter it throws, so
	 * callers must handle the Throwable.
	 */
	public static void onClickAd(int detail) throws Throwable {
		if (adapter != null) {
			adapter.click(detail);
		} else {
			throw new Exception("On Click failed");
		}
	}

	public void startTimer() {
		if (reqTimeListenerTimer != null) {
			reqTimeListenerTimer.cancel();
			reqTimeListenerTimer = null;
		}
		// Cancelling first keeps at most one timeout pending per adapter; after 5000 ms
		// requestTimeOut runs on the Timer's own background thread, not the UI thread.
		reqTimeListenerTimer = new Timer();
		reqTimeListenerTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				requestTimeOut();
			}
		}, 5000);// 超过5s为超时
	}
	
	public void shutdownTimer(){
		if (reqTimeListenerTimer != null) {
			reqTimeListenerTimer.cancel();
			reqTimeListenerTimer = null;
		}
	}

	// 处理超时情况
	public void requestTimeOut() {
	}

	public void onSuccessed(Banner adViewLayout, Ration ration) {
		// Stores a "suc" entry for this network type against the banner, using the activity from
		// the banner's weak reference.
		AdViewReqManager.getInstance(adViewLayout.activityReference.get())
				.storeInfo(adViewLayout, ration.type, "suc");
	}

	public void onFailed(Banner adViewLayout, Ration ration) {
		AdViewReqManager.getInstance(adViewLayout.activityReference.get())
				.storeInfo(adViewLayout, ration.type, "fail");
		// After storing "fail", the banner rotates with argument 1 to move on from this network.
		adViewLayout.rotateThreadedPri(1);
	}

	public void clean() {
	}
	
	public void click(int detail){
	}
}
