/*
 * Declares the two callbacks, onTimeStart and ontimeover, that HeadAdView accepts.
 */
package com.priroren.android.sdk;

public interface HeadadtimeListener {
	public void onTimeStart();
	public void ontimeover();
}
