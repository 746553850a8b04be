/*
 * Holds ad-format codes, two impression URL templates, logging tag and SDK version constants, and
 * turns an identifier string into a lowercase hex MD5 digest.
 */
package com.ralnerix.informationflow.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RalnerixInformationFlowUtil {

	/** 图片 */
	public static final int MOGO_INFORMATIONFLOW_IMAGE = 1;
	public static final int MOGO_INFORMATIONFLOW_IMAGE_TEXT = 2;
	public static final int MOGO_INFORMATIONFLOW_HTML = 6;
	public static final int MOGO_INFORMATIONFLOW_GIF = 7;
	public static final int MOGO_INFORMATIONFLOW_CUSTOM = 9;
	public static final int InformationFlow_AD = 13;

	/**
	 * Nine %s placeholders, meant to be filled in order by String.format; the template below
	 * differs only in host.
	 */
	public static final String urlexmet_adsmogo = "http://imp.adnet.example/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	
	public static final String urlexmet_himogo = "http://imp.adnet-test.example/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	
	
	// LOG标签
	public static final String ADMOGO = "AdsMOGO SDK";
	/** SDK内部版本号 */
	public static final int VERSION = 315;
	/** SDK版本号 */
	public static final String VER = "1.4.1";


	/**
	 * Null or empty input returns "" without hashing, and so does a missing MD5 provider.
	 */
	public static String convertToHex(String string) {
		try {

			if (!TextUtils.isEmpty(string)) {
				byte bStr[] = null;
				// 全零的ID不做MD5，直接拼接返回
				if (string.equals("000000000000000")) {
					return string + string + "00";
				}
				bStr = string.getBytes();
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] digest = md.digest(bStr);
				StringBuffer buf = new StringBuffer();  
				// An MD5 digest is 16 bytes, and each byte becomes exactly two hex digits, so the
				// result is 32 characters.
				for (int offset = 0; offset < digest.length; offset++) {
					// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example
					// byte -1 becomes 255, giving "ff", and 10 gets a leading "0", giving "0a".
					int i = digest[offset];
					if (i < 0)
						i += 256;
					if (i < 16)
						buf.append("0");
					buf.append(Integer.toHexString(i));
				}
				return buf.toString();
			} else
				return "";
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
