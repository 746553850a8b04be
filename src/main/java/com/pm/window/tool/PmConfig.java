package com.pm.window.tool;

/** Settings of the plug-in as the host app ships it. */
public class PmConfig {

	/** When set, the fifth toggle of the tools page shows the app icon instead of airplane mode. */
	public static boolean openApp = false;

	/** Market channel reported to the server. */
	public static String mkt = "0";
}
