package com.qq.e.ads;

/**
 * Stand-in for the GDT (QQ) ad SDK's request settings: the refresh time in seconds.
 */
public class AdRequest {
	int refresh;

	public void setRefresh(int seconds) {
		refresh = seconds;
	}
}
