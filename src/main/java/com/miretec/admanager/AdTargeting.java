package com.miretec.admanager;

/**
 * How the ad manager works: when it reads its configuration and whether its reports are marked
 * as test (simulator) traffic.
 */
public class AdTargeting {
	public enum UpdateMode {
		/** The configuration is read once. */
		DEFAULT,
		/** The configuration is read again for every new Banner. */
		EVERYTIME
	}

	public enum RunMode {
		NORMAL,
		/** Reports carry simulator=1. */
		TEST
	}

	private static UpdateMode updateMode = UpdateMode.DEFAULT;
	private static RunMode runMode = RunMode.NORMAL;

	public static void setUpdateMode(UpdateMode mode) {
		updateMode = mode;
	}

	public static UpdateMode getUpdateMode() {
		return updateMode;
	}

	public static void setRunMode(RunMode mode) {
		runMode = mode;
	}

	public static RunMode getRunMode() {
		return runMode;
	}
}
