package com.ralnerix.model;

/**
 * The adapters of one ad network for each ad form (banner, interstitial, float, splash): the
 * form's type, its API and SDK adapter class names ("" for none) and the float and interstitial
 * modes.
 */
public class AdPlatformInfo {
	public int bannerType;
	/**
	 * An empty string, not null, stands for no adapter, and the same holds for every class name
	 * below.
	 */
	public String bannerApiAdapter = "";
	public String bannerSdkAdapter = "";
	public int interstitialType;
	public String interstitialApiAdapter = "";
	public String interstitialSdkAdapter = "";
	public int interstitialMode;
	public int floatType;
	public String floatApiAdapter = "";
	public String floatSdkAdapter = "";
	public int floatMode;
	public int splashType;
	public String splashApiAdapter = "";
	public String splashSdkAdapter = "";
}
