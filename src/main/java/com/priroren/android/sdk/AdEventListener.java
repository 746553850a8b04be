/*
 * Callbacks for ad close, click and display success or failure.
 */
package com.priroren.android.sdk;

public interface AdEventListener {
	public void onCloseAd();
	public void onClickAd();
	public void onDisplayAdsuccess(int type,int id);
	public void onDisplayAdfail();
}
