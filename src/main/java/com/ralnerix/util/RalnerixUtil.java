package com.ralnerix.util;

/**
 * The default "1" keeps downloads and counts away from the services until a layout or interstitial
 * sets the state.
 */
public class RalnerixUtil {
	/**
	 * "0" when UpdateService and CountService are both in the manifest, "1" when one is missing;
	 * set by the last layout or interstitial made. Downloads and counts go through the services
	 * only while it is "0".
	 */
	public static String cpaServiceState = "1";
}
