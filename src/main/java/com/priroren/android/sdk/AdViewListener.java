/*
 * Start and stop callbacks stored by AdView.SetAdViewListener.
 */
package com.priroren.android.sdk;

public interface AdViewListener {
	public void onStop();
	public void onStart();
}
