package com.priroren.android.sdk;

/**
 * The SDK's settings, shared by AdManager, its threads and its ad views.
 */
class AppConfig {
	/** Ad size bucket: 0-2 in portrait, 3-5 in landscape, by screen width (AdManager.init). */
	static int sizeIndex;
	static int screenWidth;
	static int screenHeight;
	/**
	 * Whether the SDK is active; set through setRunning.
	 */
	static boolean running;

	static void setRunning(boolean running) {
		AppConfig.running = running;
	}
}
