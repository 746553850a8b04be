/*
 * Wraps a VideoAdView in a full-screen translucent dialog. The constructor creates the video view
 * for the given id, attaches a VideoAdListener, reads the display size through the owning Activity
 * and builds the layout, so the context passed in must be an Activity. show opens the dialog only
 * when a network is reported, Back dismisses it, and onStop starts StopTask.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class VideoAdDialog extends Dialog {

	private Context context = null;

	/** 视频广告主面板 **/
	LinearLayout layout = null;

	/** 视频广告 **/
	VideoAdView adView = null;

	/** 广告事件监听器 **/
	protected AdEventListener adListener = null;

	/** 屏幕宽度 **/
	int screenWidth = 0;

	/** 屏幕密度 **/
	float density = 0;

	/** 屏幕高度 **/
	int screenHeight = 0;

	/**
	 * Holds the id passed to the constructor, the same value handed to VideoAdView.
	 */
	String adUrl = null;

	public VideoAdDialog(Context context, String adId) {

		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		this.context = context;
		this.adUrl = adId;
		this.adView = new VideoAdView(this.context, adId);
		adView.SetAdeventListener(new VideoAdListener(this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getMetrics(dm);

		density = dm.density;

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		Window mWindow = getWindow();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
		mLayoutParams.alpha = 1.0f;
		mLayoutParams.dimAmount = 0f;
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.CENTER);
		// 构建
		buildLayout();

	}

	/**
	 * 广告事件监听器
	 */
	public void SetAdeventListener(AdEventListener adlistener) {
		adListener = adlistener;
	}

	/**
	 * 构建弹出视频广告
	 */
	public void buildLayout() {
		layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		DialogBackground bg = new DialogBackground(density);
		// Alpha 0 keeps the panel's own background invisible around the video view.
		bg.setAlpha(0);
		layout.setBackgroundDrawable(bg);
		layout.setGravity(Gravity.CENTER);
		layout.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back dismisses the dialog directly and reports the key as handled; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onStop() {
		new StopTask(this).start();

	}
	
	@Override
	public void show() {
		// Only a positive network type shows the dialog; 0 or -1 leaves it hidden without any
		// error.
		if(AdUtils.getNetworkType(context)>0){
			super.show();
		}
	}
}
