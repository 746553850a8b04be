/*
 * Turns handler messages into ad callbacks by reading the "status" and "statusMsg" bundle strings
 * and dispatching on what: code 1 means request success, 2 request failure and 3 image load error.
 */
package cn.evvatec.ns.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 广告请求监听类，用户通过继承此类获取广告加载结果信息
 * 
 */
public abstract class AdRequestListenHandler extends Handler {
	/** 广告请求成功 */
	public abstract void onAdReqSuccess(String status, String statusMsg);

	/** 广告请求失败 */
	public abstract void onAdReqFail(String status, String statusMsg);

	/** 广告图片加载失败 */
	public abstract void onAdLoadError(String status, String statusMsg);

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String status = bundle.getString("status");
		String statusMsg = bundle.getString("statusMsg");

		// Any other code triggers no callback, but the base handler still receives the message.
		switch (msg.what) {
		case 1:
			this.onAdReqSuccess(status, statusMsg);
			break;
		case 2:
			this.onAdReqFail(status, statusMsg);
			break;
		case 3:
			this.onAdLoadError(status, statusMsg);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
