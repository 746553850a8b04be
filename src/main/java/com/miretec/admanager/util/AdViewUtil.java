package com.miretec.admanager.util;

/**
 * The ad server's report addresses and the values they carry.
 */
public class AdViewUtil {
	/**
	 * Impression report, filled with String.format: app key, network id, network type, client,
	 * message, app version, simulator (1 in test mode), device key, time in seconds, SDK version,
	 * configuration version.
	 */
	public static String urlImpression = "http://adserver.example/agent/impression?appid=%s&nid=%s&type=%d"
			+ "&client=%d&msg=%s&appver=%s&simulator=%d&keydev=%s&time=%d&sdkver=%d&configver=%d";

	/** Version of the configuration format that the rations file is written in. */
	public static int configVer = 1;

	/**
	 * Whole seconds, truncated: 1700000000999 ms gives 1700000000.
	 */
	public static long currentSecond() {
		return System.currentTimeMillis() / 1000;
	}
}
