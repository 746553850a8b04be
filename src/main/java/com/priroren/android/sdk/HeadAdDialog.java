/*
 * Shows an ad from HeadAdView in a full-screen, translucent dialog with no title. The constructor
 * routes the view's ad events and time events back to this dialog through HeadEventListener and
 * HeadTimeListener. show does nothing without a network connection, and the Back key cannot
 * dismiss the dialog.
 */
package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class HeadAdDialog extends Dialog {
	protected  AdEventListener eventListener = null;	
	protected  HeadadtimeListener timeListener = null;	
	long startTime=0;
	String adUrl = null;
	String adType = null;
	String adId = null;
	boolean showStatus = true;
	private Context context;
	
	public HeadAdDialog(Context context, String adid) {	 
		// This theme, together with the FILL_PARENT window size set below, makes the dialog cover
		// the whole screen.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		
		this.context = context;
		this.adId = adid; //获得广告ID
		final HeadAdView view = new HeadAdView(this.context, adId);
		view.SetAdeventListener(new HeadEventListener(this));
		view.SetHeadadtimeListener(new HeadTimeListener(this));
		// requestWindowFeature must come before setContentView, because Android rejects feature
		// requests once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);        
		this.setContentView(view);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.FILL_PARENT; //设置窗口高度为屏幕高度
		params.width = ViewGroup.LayoutParams.FILL_PARENT; //设置窗口宽度为屏幕宽度
		this.getWindow().setAttributes(params);
		
	}

	/**
	 * 设置一个activity 实现AdeventListener这个listener，实现这个listener的方法后，可以获
	 * 得不同的广告事件（比如点击图片，或者广告遭遇错误）
	 * 
	 */
	
	public void SetAdeventListener(AdEventListener listener){
		eventListener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed here, so the dialog closes only when code dismisses it.
	    if (keyCode == KeyEvent.KEYCODE_BACK) { //屏蔽手机返回键
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		timeListener = null;
	}	
	
	public void setShowstatus(boolean status){
		showStatus=status;
	}
	@Override
	public void show(){		
		// Offline, the dialog is never shown and no callback reports that.
		if(AdUtils.getNetworkState(context)>0){
			super.show();
		}		
	}

	Handler handler = new HeadHandler(this);

}
