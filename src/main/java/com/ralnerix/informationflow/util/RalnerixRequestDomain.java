/*
 * Picks the request host prefix and top-level domain list, switching to test values when a marker
 * file exists on external storage at class load.
 */
package com.ralnerix.informationflow.util;

import java.io.File;
import java.util.ArrayList;

public class RalnerixRequestDomain {

	public static boolean isTestModel = false; // true 测试模式, false 生成模式
	public static String batchPath = "/batch.ashx";

	static {
		try {
			if (new File("/sdcard/Mogo/test.mogo").exists()) {
				isTestModel = true;
			} else {
				isTestModel = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ArrayList domains = new DomainList(new String[] { "com",
			"org", "mobi", "net" });

	public static String getDomainPrefix() {
		if (isTestModel) {
			return "adnet-test.";
		} 
		return "adnet.";
	}

	/**
	 * Test mode builds a new one-entry list on each call; otherwise the same shared list is
	 * returned.
	 */
	public static ArrayList getDomains() {
		if (isTestModel) {
			return new DomainList(new String[] { "com" });
		}
		return domains;

	}
}
