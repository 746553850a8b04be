package com.ralnerix.itl;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnerix.controller.adsmogoconfigsource.RalnerixConfigCenter;
import com.ralnerix.util.Scheduler;

import java.lang.ref.WeakReference;

/**
 * Contract between an ad host object and the config and request machinery. RalnerixInterstitial
 * implements several of these methods as no-ops.
 */
public interface RalnerixConfigInterface {
	public WeakReference getActivityReference();

	public RalnerixConfigCenter getRalnerixConfigCenter();
	
	public boolean getDownloadIsShowDialog();
	public boolean isGetinfoRefresh();
	public Handler getHandler();
	public Scheduler getScheduler();
	/**
	 * Callback run once config info has finished loading.
	 */
	public void isReadyLoadAd();
	/**
	 * 开屏无广告通知
	 */
	public void isSplashNotGetInfo();
	public void addMogoView(ViewGroup viewGroup,RelativeLayout.LayoutParams params);
	public void setCloseButtonVisibility(int visibility);
	
	
}
