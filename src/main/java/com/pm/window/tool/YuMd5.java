package com.pm.window.tool;

import java.security.MessageDigest;

public class YuMd5 {

	/** Lower-case hex MD5 of the UTF-8 bytes of text. */
	public static String stringToMD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// The mask stops negative bytes from widening to ffffff..; each byte then gives
				// exactly two digits, 32 in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
