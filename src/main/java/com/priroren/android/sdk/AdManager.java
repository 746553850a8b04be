/*
 * Holds SDK-wide static state and starts background work. init stores the context and app id in
 * AdUtils, derives a banner size index from the screen, and starts an InitThread. AdView instances
 * add their timers to the shared timers list, so close can cancel every one of them at once. The
 * running flag in AppConfig is the shared switch that both close and stopUpdateThread clear.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Timer;

public class AdManager {
	private static AdStorage storage;
	static ArrayList timers = new ArrayList();
	static ArrayList listeners = new ArrayList(); 
	static ArrayList pendingAds = new ArrayList();
	static Context appContext;
	static Timer timer = null;
	
	/**
	 * Each call starts a new UpdateThread. stopUpdateThread only clears the shared AppConfig flag
	 * and does not wait for the thread.
	 */
	static void startUpdateThread() {
		UpdateThread updateThread = new UpdateThread();
		updateThread.start();	
	}
	
	static void stopUpdateThread() {
		AppConfig.setRunning(false);
	}
	
	/**
	 * Cancels every timer that AdView instances registered, then empties the list. purge also
	 * drops the cancelled tasks from each timer's queue.
	 */
	public static void close()
	{
		AppConfig.setRunning(false);
		
		for (Timer t : (ArrayList<Timer>) timers) {
			if (t != null) {
				t.cancel();
				t.purge();
			}
		}
		timers.clear();
	}

	/**
	 * The context must be an Activity, because the screen size is read through its WindowManager;
	 * any other Context fails the cast. The adSize argument survives only on a square screen,
	 * where neither orientation branch matches.
	 */
	public static void init(Context context, String appId, int adSize,
			boolean testing) {//初始化广告
		appContext = context;
		storage = new AdStorage(appContext);
		
		AdUtils.appKey = appId;
		AdUtils.appId = appId;
		AdUtils.context = appContext;
		AppConfig.sizeIndex = adSize;
		
		int screenWidth = (((Activity)appContext).getWindowManager().getDefaultDisplay().getWidth()); 
		int screenHeight = (((Activity)appContext).getWindowManager().getDefaultDisplay().getHeight()); 

	
		AppConfig.screenWidth = screenWidth;
		AppConfig.screenHeight = screenHeight;
		
		// Portrait 720x1280 maps to 1. Landscape 1280x720 maps to 5, because the width is tested,
		// not the shorter side.
		if (screenWidth < screenHeight){
			if (screenWidth < 450) {
				AppConfig.sizeIndex = 0;
			} else if (screenWidth >= 450 && screenWidth <= 800) {
				AppConfig.sizeIndex = 1;
			} else if (screenWidth > 800) {
				AppConfig.sizeIndex = 2;
			}
		}
		
		if (screenWidth > screenHeight){
			if (screenWidth < 450) {
				AppConfig.sizeIndex = 3;
			} else if (screenWidth >= 450 && screenWidth <= 800) {
				AppConfig.sizeIndex = 4;
			} else if (screenWidth > 800) {
				AppConfig.sizeIndex = 5;
			}
		}
		
		InitThread t = new InitThread();
		t.start();
	}
	
}
