package com.qq.e.ads;

/**
 * Stand-in for the GDT (QQ) ad SDK's banner callbacks.
 */
public interface AdListener {
	void onAdReceiv();

	void onNoAd();
}
