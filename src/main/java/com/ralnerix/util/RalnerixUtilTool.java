/*
 * Static helpers for an Android ad component: a per-key time mark kept both in SharedPreferences
 * and as the name of an empty file on external storage, a table from platform id to adapter class
 * names, three MD5 hex encoders, and small Android tasks such as hiding WebView zoom buttons,
 * opening assets, starting a download service and reading an archive's package name. resolveMark
 * is the entry point for the mark. It reads the preference first and falls back to
 * resolveSdcardMark when the preference is empty. Both paths call writeMarkFile so that the marker
 * file name mirrors the stored mark. A mark is a key, the text "Delimiter" and an eight-digit
 * yyMMddHH stamp from getHourStamp, and comparing that stamp with the current one chooses the
 * returned code.
 */
package com.ralnerix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.ralnerix.controller.service.UpdateService;
import com.ralnerix.model.AdPlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RalnerixUtilTool {

	/**
	 * Directory name placed under the path GetUserInfo.getSDcardPath returns; each mark key gets
	 * its own subfolder beneath it, holding one empty file whose name is the mark.
	 */
	private final static String MODEL = "MOGO_AUDIANCE";
	/**
	 * Evaluated once when the class loads, from the external storage root; the resulting path
	 * always ends with a slash.
	 */
	private final static String CHILD_DIRECTORY = Environment
			.getExternalStorageDirectory()
			+ "/.Syztem/";
	/**
	 * Returns 1 when no mark existed or the stored date part is later than the current one, 2 when
	 * the current date part is later, 3 when the dates match but the current hour is later, and 0
	 * when the dates match and the hour is not later. On every path except those returning 0, the
	 * mark is reset to the current stamp. The method is synchronized on the class, so two callers
	 * cannot interleave preference and file writes.
	 */
	public static synchronized int resolveMark(Context context, String packageName) {
		int readOrWrite = 1;
		// The key joins this app's package name, the packageName argument and the MAC-based id
		// with its colons removed. It names the preferences file and the marker subfolder, and it
		// starts each freshly created mark.
		String fileName = GetUserInfo.getPackageName(context) + packageName
				+ GetUserInfo.getIDByMAC(context).replaceAll(":", "");
		// Each key has its own preferences file, so "mark" is the only entry read or written in
		// it.
		SharedPreferences sf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		Editor editor = sf.edit();
		String sharedMark = sf.getString("mark", "");
		// An absent or empty mark means this preference was never written, so the copy on external
		// storage decides the result and seeds the preference.
		if (TextUtils.isEmpty(sharedMark)) {
			readOrWrite = resolveSdcardMark(fileName, editor);
		} else {
			// The stored mark must contain "Delimiter" followed by the eight-digit stamp. split
			// puts the key prefix in [0] and the stamp in [1], and without the separator index 1
			// does not exist.
			String[] markNamesplit = sharedMark.split("Delimiter");
			// Despite the names, hour takes all but the last two digits, which is the yyMMdd date,
			// and min takes the last two digits, which is the hour. For a stored stamp of
			// 12345607, hour is 123456 and min is 7.
			int hour = Integer.parseInt(
							markNamesplit[1].substring(0, markNamesplit[1].length() - 2));
			int min = Integer.parseInt(markNamesplit[1].substring(markNamesplit[1].length() - 2,
							markNamesplit[1].length()));
			// The current stamp is cut the same way, so the comparisons below are date against
			// date and hour against hour.
			String currentTime = getHourStamp();
			int hourCurrent = Integer.parseInt(currentTime.substring(0,
																	 currentTime.length() - 2));
			int minCurrent = Integer.parseInt(currentTime.substring(currentTime.length() - 2,
																	currentTime.length()));
			// When the stored date is later than the current one, the mark is reset to now but the
			// default result of 1 is kept.
			if (hourCurrent < hour) {
				sharedMark = markNamesplit[0] + "Delimiter" + currentTime;
				// commit writes synchronously, and the file copy follows straight after, so the
				// preference and the marker file name hold the same text.
				editor.putString("mark", sharedMark);
				editor.commit();
				writeMarkFile(fileName, sharedMark);
			} else if (hourCurrent > hour) {
				sharedMark = markNamesplit[0] + "Delimiter" + currentTime;
				editor.putString("mark", sharedMark);
				editor.commit();
				writeMarkFile(fileName, sharedMark);
				readOrWrite = 2;
			} else {
				// When the dates match and the current hour is later, the mark is reset and the
				// method returns 3. For example, a stored 12345607 and a current 12345609 give 9 >
				// 7.
				if (minCurrent > min) {
					sharedMark = markNamesplit[0] + "Delimiter" + currentTime;
					editor.putString("mark", sharedMark);
					editor.commit();
					writeMarkFile(fileName, sharedMark);
					readOrWrite = 3;
				} else {
					// The full eight-digit stamp fits in an int, because the largest value,
					// 99123123, is below 2^31. An exact match only rewrites the marker file with
					// the unchanged mark, which recreates the folder and file if they were
					// removed. An earlier hour on the same date changes nothing. Both cases return
					// 0.
					if (Integer.parseInt(markNamesplit[1]) == Integer.parseInt(currentTime)) {
						writeMarkFile(fileName, sharedMark);
						readOrWrite = 0;
					} else {
						readOrWrite = 0;
					}
				}
			}
		}
		return readOrWrite;
	}

	/**
	 * 解析mark文件
	 */
	private static int resolveSdcardMark(String fileName, Editor editor) {
		// Runs only when the preference is empty. It inspects the key's marker folder on external
		// storage and applies the same stamp comparison as resolveMark to a single marker file. It
		// stores a mark in the preference on every path except a same-date, earlier-hour file.
		// Every path that creates a fresh mark keeps the result 1.
		int readOrWrite = 1;
		String sdcardPath = GetUserInfo.getSDcardPath();
		// With no external storage path, only the preference receives a fresh mark; no folder or
		// file is touched, and 1 is returned.
		if (!TextUtils.isEmpty(sdcardPath)) {
			// The base directory is the storage path plus MODEL, and below it the key's folder is
			// named exactly as the preferences file.
			String updateMarkFile = sdcardPath + "/" + MODEL;
			File dirEntity = new File(updateMarkFile);
			if (dirEntity.exists()) {
				String updateMarkDirectory = updateMarkFile + "/" + fileName;
				File dirChild = new File(updateMarkDirectory);
				if (dirChild.exists()) {
					File[] markFileArr = dirChild.listFiles();
					// Zero files or several files cannot be read as a single mark, so both cases
					// write a fresh mark for the key. writeMarkFile empties the folder first,
					// leaving exactly one file.
					if (markFileArr.length == 0) {
						String sharedMark = fileName + "Delimiter"
								+ getHourStamp();
						editor.putString("mark", sharedMark);
						editor.commit();
						writeMarkFile(fileName, sharedMark);
					} else if (markFileArr.length > 1) {
						String sharedMark = fileName + "Delimiter"
								+ getHourStamp();
						editor.putString("mark", sharedMark);
						editor.commit();
						writeMarkFile(fileName, sharedMark);
					} else {
						// Exactly one file: its name is the mark and is parsed like the preference
						// in resolveMark, so it must contain "Delimiter" and an eight-digit stamp.
						// The prefix kept in later marks comes from this name, not from fileName.
						String markFileName = markFileArr[0].getName();
						String[] markNamesplit = markFileName.split("Delimiter");
						int hour = Integer.parseInt(markNamesplit[1].substring(
								0, markNamesplit[1].length() - 2));
						int min = Integer.parseInt(markNamesplit[1].substring(
								markNamesplit[1].length() - 2,
								markNamesplit[1].length()));
						String currentTime = getHourStamp();
						int hourCurrent = Integer.parseInt(currentTime
								.substring(0, currentTime.length() - 2));
						int minCurrent = Integer.parseInt(currentTime
								.substring(currentTime.length() - 2,
										currentTime.length()));
						if (hourCurrent < hour) {
							markFileName = markNamesplit[0] + "Delimiter"
									+ currentTime;
							editor.putString("mark", markFileName);
							editor.commit();
							writeMarkFile(fileName, markFileName);
						} else if (hourCurrent > hour) {
							markFileName = markNamesplit[0] + "Delimiter"
									+ currentTime;
							editor.putString("mark", markFileName);
							editor.commit();
							writeMarkFile(fileName, markFileName);
							readOrWrite = 2;
						} else {
							if (minCurrent > min) {
								markFileName = markNamesplit[0] + "Delimiter"
										+ currentTime;
								editor.putString("mark", markFileName);
								editor.commit();
								writeMarkFile(fileName, markFileName);
								readOrWrite = 3;
							} else {
								// Unlike resolveMark, an exact match copies the file's name into
								// the preference instead of rewriting the file, restoring the
								// preference from storage. An earlier hour on the same date stores
								// nothing.
								if (Integer.parseInt(markNamesplit[1]) == Integer
										.parseInt(currentTime)) {
									editor.putString("mark", markFileName);
									editor.commit();
									readOrWrite = 0;
								} else {
									readOrWrite = 0;
								}
							}
						}
					}
				} else {
					// The base directory exists but the key's folder does not, so the folder is
					// created with one marker file stamped now, and the same kind of mark goes
					// into the preference.
					dirChild.mkdir();
					String childFile = updateMarkDirectory + "/" + fileName
							+ "Delimiter" + getHourStamp();
					File markFilechild = new File(childFile);
					try {
						markFilechild.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					editor.putString("mark", fileName + "Delimiter"
							+ getHourStamp());
					editor.commit();
				}
			} else {
				// Neither the base directory nor the key folder exists. mkdir creates only one
				// level, so the parent is made before the child and then the marker file.
				dirEntity.mkdir();
				String samFile = updateMarkFile + "/" + fileName;
				File samDir = new File(samFile);
				samDir.mkdir();
				String markFileName = samFile + "/" + fileName + "Delimiter"
						+ getHourStamp();
				File markFile = new File(markFileName);
				try {
					markFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				editor.putString("mark", fileName + "Delimiter"
						+ getHourStamp());
				editor.commit();
			}
		} else {
			editor.putString("mark", fileName + "Delimiter" + getHourStamp());
			editor.commit();
		}
		return readOrWrite;
	}

	// 按平台类型返回各广告形式的适配器类名
	public static AdPlatformInfo getPlatformInfo(int platId) {
		// Builds a new AdPlatformInfo on every call and fills the adapter class names per ad form
		// (banner, interstitial, float, splash) for the given id. An id not listed here returns
		// the object with whatever its own initializers set. Entries that skip a form, such as 92,
		// 106 or 108, leave those fields the same way.
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + platId);
		AdPlatformInfo info = new AdPlatformInfo();

		// Id 2000 is checked before the switch. It fills only banner and interstitial, with API
		// adapter names.
		if (platId == 2000) {
			info.bannerType = 1;
			info.bannerApiAdapter = "com.ralnerix.adp.a2.RalnerixS2sAdapter";
			info.bannerSdkAdapter = "";
			info.interstitialType = 1;
			info.interstitialApiAdapter = "com.ralnerix.adp.a2.RalnerixItlAdapter"; // insert
			info.interstitialSdkAdapter = "";
			info.interstitialMode = 1;
		} else {
			// Across the entries, a type of 1 comes with at most an API class name and a type of 0
			// with at most an SDK class name. Type 2 sets one or both names, and the type 3
			// entries (81 to 83) set neither. interstitialMode and floatMode are stored as given.
			switch (platId) {
				case 1:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.GoogleAdMobAdsAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.GoogleAdMobAdsAdapter";// insert
					info.interstitialMode = 1;
					break;
				case 6:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.MillennialAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.MillennialAdapter";// insert
					info.interstitialMode = 0;
					break;

				case 7:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.GreystripeAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.GreystripeAdapter";// insert
					info.interstitialMode = 1;
					break;
				// These five ids share one API adapter, and they are the only entries that fill
				// all four forms with API class names.
				case 9:
				case 27:
				case 45:
				case 48:
				case 54:
					info.bannerType = 1;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.PublicCustomAdapter";
					info.bannerSdkAdapter = "";
					info.interstitialType = 1;
					info.interstitialApiAdapter = "com.ralnerix.adp.a2.PublicCustomAdapter"; // insert
					info.interstitialSdkAdapter = "";
					info.floatType = 1; // float
					info.floatApiAdapter = "com.ralnerix.adp.a2.PublicCustomAdapter";
					info.floatSdkAdapter = "";
					info.interstitialMode = 1;
					info.floatMode = 1;
					info.splashType = 1; // splash
					info.splashApiAdapter = "com.ralnerix.adp.a2.PublicCustomAdapter";
					info.splashSdkAdapter = "";
					break;
				case 12:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.MdotMAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";// insert
					break;

				case 18:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.InmobiSdkAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.InmobiSdkAdapter";// insert
					info.interstitialMode = 1;
					break;
				case 20:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.ZestAdzAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";// insert
					break;
				// This entry fills all four forms: type 2 with both names for banner, and SDK
				// names for interstitial, float and splash.
				case 21:
					info.bannerType = 2;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.AXdXCXhXiXnXaApiAdapter";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.AdChinaAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.AdChinaAdapter";// insert
					info.floatType = 0; // float
					info.floatApiAdapter = "";
					info.floatSdkAdapter = "com.ralnerix.adp.sdk.AdChinaAdapter";
					info.splashType = 0; // splash
					info.splashApiAdapter = "";
					info.splashSdkAdapter = "com.ralnerix.adp.sdk.AdChinaSplashAdapter";
					info.interstitialMode = 1;
					info.floatMode = 1;

					break;

				case 22:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.WiyunAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				case 23:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.WoobooAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.WoobooAdapter";// insert
					info.interstitialMode = 0;
					break;

				case 24:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.YoumiAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.YoumiAdapter";// insert
					info.interstitialMode = 0;
					break;

				case 26:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.SmartMADAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.SmartMADAdapter";// insert
					info.interstitialMode = 1;
					break;
				case 28:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.AdTouchAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;
				case 29:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.DomobAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.DomobAdapter";
					info.interstitialMode = 1;
					info.splashType = 0; // splash
					info.splashApiAdapter = "";
					info.splashSdkAdapter = "com.ralnerix.adp.sdk.DomobSplashAdapter";
					break;

				case 30:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.VponCNAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;
				case 31:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.JallaTixAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.JallaTixAdapter";
					info.interstitialMode = 1;
					info.splashType = 0; // splash
					info.splashApiAdapter = "";
					info.splashSdkAdapter = "com.ralnerix.adp.sdk.JallaTixSplashAdapter";
					break;

				case 32:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.AirAdAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				case 33:
					info.bannerType = 2;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.AXdXwXoApiAdapter";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.AdwoAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.AdwoAdapter";
					info.interstitialMode = 1;
					info.splashType = 0; // splash
					info.splashApiAdapter = "";
					info.splashSdkAdapter = "com.ralnerix.adp.sdk.AdwoSplashAdapter";
					break;
				case 34:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.LSenseAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.LSenseAdapter";// insert
					info.interstitialMode = 0;
					break;
				case 35:
					info.bannerType = 1;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.SXmXaXaXtXoAdapter";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				case 36:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.AppMediaAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				case 39:
					info.bannerType = 1;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.AnMobAPIAdapter";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					info.interstitialMode = 0;
					break;
				case 40:
					info.bannerType = 2;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.IZPAdAdapter";
					info.interstitialType = 1;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					info.interstitialMode = 1;
					break;
				case 44:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.BaiduJsonAdapter";
					info.interstitialType = 2;
					info.interstitialApiAdapter = "com.ralnerix.adp.a2.BaiDuApiAdapter";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.BaiduJsonAdapter";// insert
					info.interstitialMode = 1;
					break;
				case 46:
					info.bannerType = 1;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.LXmXMXoXbAPIAdapter";
					info.bannerSdkAdapter = "";
					info.interstitialType = 1;
					info.interstitialApiAdapter = "com.ralnerix.adp.a2.LXmXMXoXbAPIAdapter";
					info.interstitialSdkAdapter = "";
					break;
				case 47:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.ZhidianAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;
				case 50:
					info.bannerType = 2;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.FXrXaXcXtXaXlAdapter";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.FractalSDKAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.FractalSDKAdapter";// insert
					info.interstitialMode = 0;
					break;
				case 53:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.MobWINAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;
				case 55:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.TanxAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;
				case 56:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.WeiQianAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.WeiQianAdapter"; // insert
					info.interstitialMode = 1;
					break;
				case 57:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.AdAderAdapter"; //insert
					info.interstitialMode = 1;
					break;
				case 59:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.AllYesAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;
				case 60:
					info.bannerType = 2;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.AXdXuXuAdapter";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.AdAduuAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.AdAduuAdapter";// insert
					info.interstitialMode = 1;
					break;
				case 62:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.UmengWWWAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;
				case 63:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.MidiAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;
				case 66:
					info.bannerType = 1;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.APIAdapter";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				case 67:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.JuDianAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				case 69:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.MomarkAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				case 70:
					info.bannerType = 1;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.AXdXfXoXnXiXcAdapter";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";// insert
					break;


				case 74: //Chartboost
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.ChartboostAdapter";// insert
					info.interstitialMode = 1;
					break;

				case 75: //果盟手机广告
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.GuoMengAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.GuoMengAdapter"; //insert
					info.interstitialMode = 0;
					break;
				case 77:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.YJFAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.YJFAdapter"; //insert
					info.interstitialMode = 1;
					break;
				case 79:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.PunchBoxAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.PunchBoxAdapter"; //insert
					info.interstitialMode = 1;
					break;
				case 80:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.PingCooAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.PingCooAdapter"; //insert
					info.interstitialMode = 0;
					break;

				// Ids 81 to 83 set type 3 for banner and interstitial and leave every class name
				// empty.
				case 81:
					info.bannerType = 3;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "";
					info.interstitialType = 3;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					info.interstitialMode = 1;
					break;
				case 82:
					info.bannerType = 3;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "";
					info.interstitialType = 3;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";// insert
					info.interstitialMode = 1;
					break;
				case 83:
					info.bannerType = 3;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "";
					info.interstitialType = 3;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";// insert
					info.interstitialMode = 1;
					break;

				case 88: //mix
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.MixAdapter"; // insert
					info.interstitialMode = 0;
					break;

				case 89:
					info.bannerType = 2;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.LeadboltAdapter";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				case 90:
					info.bannerType = 2;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.MobFoxBannerApiAdapter";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.MobFoxBannerAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.MobFoxFullAdapter"; // insert
					info.interstitialMode = 1;
					break;

				case 91:
					info.bannerType = 2;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.MojivaAdapter";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					break;

				// Only the float form is set here; banner and interstitial fields keep their
				// initial values.
				case 92:
					info.floatType = 0; // float
					info.floatApiAdapter = "";
					info.floatSdkAdapter = "com.ralnerix.adp.sdk.VungleAdapter";
					info.floatMode = 0;
					break;

				case 95:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.HaoBaiAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "";
					info.interstitialMode = 0;
					break;


				case 99:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.PrirorenAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.PrirorenAdapter"; // insert
					info.interstitialMode = 1;
					info.splashType = 0; // splash
					info.splashApiAdapter = "";
					info.splashSdkAdapter = "com.ralnerix.adp.sdk.PrirorenSplashAdapter";
					break;
				case 104: //otomod
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.OtomodAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.OtomodAdapter"; // insert
					info.interstitialMode = 0;
					break;

				// Only the banner fields are set for this id.
				case 106: //iiSence
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.IiSenseAdapter";
					break;
				case 107: // 广点通(腾讯联盟)
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.GuangDianTongAdapter";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.GuangDianTongAdapter"; // insert
					info.interstitialMode = 1;
					info.splashType = 0; // splash
					info.splashApiAdapter = "";
					info.splashSdkAdapter = "com.ralnerix.adp.sdk.GuangDianTongSplashAdapter";
					break;
				// Banner and splash only; the interstitial fields keep their initial values.
				case 108:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.AdsameAdapter";

					info.splashType = 0; // splash
					info.splashApiAdapter = "";
					info.splashSdkAdapter = "com.ralnerix.adp.sdk.AdsameSplashAdapter";
					break;
				case 114:
					info.bannerType = 0;
					info.bannerApiAdapter = "";
					info.bannerSdkAdapter = "";
					info.interstitialType = 0;
					info.interstitialApiAdapter = "";
					info.interstitialSdkAdapter = "com.ralnerix.adp.sdk.AdWalkerAdapter";//insert
					info.interstitialMode = 1;
					break;
				case 115:
					info.bannerType = 2;
					info.bannerApiAdapter = "com.ralnerix.adp.a2.BeiJingMobileApiAdapter";
					info.bannerSdkAdapter = "com.ralnerix.adp.sdk.BeiJingMoblieAdAdapter";
					info.interstitialType = 1;
					info.interstitialApiAdapter = "com.ralnerix.adp.a2.BeiJingMobileApiAdapter";
					info.interstitialSdkAdapter = "";

					info.interstitialMode = 1;
					break;
			}
		}
		return info;
	}

	/**
	 * 获取将时间戳精确到小时
	 * 
	 * @return 精确到小时的时间戳
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getHourStamp() {
		// The yyMMddHH pattern gives an eight-digit stamp in the default time zone, and the mark
		// code cuts it into its first six digits and its last two. A new SimpleDateFormat on every
		// call avoids sharing that class, which is not thread-safe, across the static callers.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHH");
		return sdf.format(new Date());
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the string's UTF-8 bytes, or null when MD5 or
	 * UTF-8 is unavailable. A null argument throws at getBytes.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(string.getBytes("UTF-8"));
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// Each byte is masked to the range 0 to 255 so that negative bytes don't sign-extend, and
		// values below 16 get a leading zero. For example, 0x0A prints as 0a, keeping two
		// characters per byte.
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			if (Integer.toHexString(0xFF & hash[i]).length() == 1)
				hex.append("0").append(Integer.toHexString(0xFF & hash[i]));
			else
				hex.append(Integer.toHexString(0xFF & hash[i]));
		}
		return hex.toString();
	}

	/**
	 * Hides the on-screen zoom buttons of webView. From Honeycomb on, the public setting does
	 * this. Below that, a ZoomButtonsController whose controls are already GONE is put into the
	 * WebView's private field. Any reflection failure is printed and ignored, which leaves the
	 * buttons as they were.
	 */
	public static void disableZoomControls(WebSettings settings, WebView webView) {

		// This flag only records whether the reflection fallback still has to run; it doesn't
		// change the WebView's built-in zoom setting.
		boolean useBuiltInZoomControls = true;

		// setDisplayZoomControls exists from Honeycomb. The reflection path below runs only on
		// older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
			useBuiltInZoomControls = false;
		}

		if (useBuiltInZoomControls) {
			// We need to hide the zoom controls on an older Android
			// version
			try {

				// A private field needs getDeclaredField and setAccessible. A build without that
				// field throws NoSuchFieldException, which is caught below.
				Field zoomControlsField = WebView.class
						.getDeclaredField("mZoomButtonsController");
				zoomControlsField.setAccessible(true);

				// the next line creates the ZoomControls
				ZoomButtonsController zoomControls = new ZoomButtonsController(
						webView);
				zoomControls.getZoomControls().setVisibility(View.GONE);
				try {
					// Swapping in this controller makes the WebView use controls that were hidden
					// before the assignment.
					zoomControlsField.set(webView, zoomControls);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();

				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties a directory tree but keeps the directory passed in. Each child is recursed into and
	 * then deleted: for a file this repeats a delete that already happened, and for a subfolder it
	 * removes the folder once it is empty. A plain file argument is simply deleted.
	 */
	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteRecursively(child);
				child.delete();
			}
		} else {
			file.delete();
		}
	}

	/**
	 * Makes the key's folder under MODEL hold exactly one empty file named markName, so the file
	 * name itself carries the mark that resolveSdcardMark reads back. mkdir creates one level at a
	 * time, so the MODEL directory is made first.
	 */
	private static void writeMarkFile(String fileName, String markName) {
		String updateMarkFile = GetUserInfo.getSDcardPath() + "/" + MODEL;
		File dirEntity = new File(updateMarkFile);
		if (!dirEntity.exists()) {
			dirEntity.mkdir();
		}
		String updateMarkDirectory = updateMarkFile + "/" + fileName;
		File dirChild = new File(updateMarkDirectory);
		if (!dirChild.exists()) {
			dirChild.mkdir();
			String childFile = updateMarkDirectory + "/" + markName;
			File markFilechild = new File(childFile);
			try {
				markFilechild.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// An existing folder is emptied first so that older marks don't remain as extra files,
			// which resolveSdcardMark would treat as unreadable. The folder itself survives
			// deleteRecursively, so this mkdir finds it already present.
			deleteRecursively(dirChild);
			dirChild.mkdir();
			String childFile = updateMarkDirectory + "/" + markName;
			File markFilechild = new File(childFile);
			try {
				markFilechild.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Opens picName from the app's assets, and the caller owns and closes the returned stream. On
	 * failure the error is logged and null is returned, so callers must check for null.
	 */
	public static InputStream openAsset(Context context, String picName) {
		InputStream myInput = null;
		AssetManager assetManager = context.getResources().getAssets();
		try {
			myInput = assetManager.open(picName);
			return myInput;
		} catch (IOException e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK",
					"Read assets images error" + e.getMessage());
			return myInput;
		}
	}

	// json中是否有rts 标识
	public static boolean hasRtsKey(String jsonStr) {
		// Returns true only when the text parses as a JSON object with a top-level "rts" key,
		// whatever that key's value. A JSON array, malformed text or any other exception during
		// parsing gives false.
		boolean result = false;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.has("rts")) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	// 32位小写
	public static String convertToHex(String text) {
		// Returns the lowercase hex MD5 of the text's bytes in the platform default charset, so
		// for non-ASCII text the result can differ from md5, which uses UTF-8. Null or empty text
		// returns an empty string, as does a missing MD5 algorithm.
		StringBuffer buff = null;
		String originStr = "";
		try {
			if (!TextUtils.isEmpty(text)) {
				// Input of fifteen zeros is not hashed: it returns text twice plus two zeros,
				// which is thirty-two zeros, the same length as a digest.
				if (text.equals("000000000000000")) {
					return text + text + "00";
				}
				originStr = text;
				byte[] originBytes = originStr.getBytes();
				MessageDigest origin = MessageDigest.getInstance("MD5");
				byte[] targetBytes = origin.digest(originBytes);
				buff = new StringBuffer();
				for (int i = 0; i < targetBytes.length; i++) {
					// A negative byte is shifted into the range 0 to 255, and values below 16 get
					// a leading zero. For example, -1 becomes 255 and prints as ff, and 5 prints
					// as 05.
					int value = targetBytes[i];
					if (value < 0) {
						value += 256;
					}
					if (value < 16) {
						buff.append("0");
					}
					buff.append(Integer.toHexString(value));
				}
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (buff != null) {
			return buff.toString();

		} else {
			return "";
		}
	}

	/**
	 * Shows a toast and passes the title and link to UpdateService as intent extras; the download
	 * itself is left to that service. A null context returns without any feedback.
	 */
	public static void downloadAPK(int type, String adid, String link,
			String title, Context context) {

		if (context == null) {
			return;
		}
		// A null or empty link shows an error toast naming the quoted title and starts nothing.
		if (link == null || link.equals("")) {
			Toast.makeText(context, "\"" + title + "\"" + "下载地址存在异常",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The start message is shown before the service is started, so it appears even if the
		// service later fails.
		Toast.makeText(context, "\"" + title + "\"" + "开始下载",
				Toast.LENGTH_SHORT).show();

		// The keys mogo_title and mogo_link must match the keys the service reads from its intent.
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra("mogo_title",
				title);
		intent.putExtra("mogo_link",
				link);
		context.startService(intent);

	}

	/**
	 * Hashes the default-charset bytes of str with MD5 and writes each of the 16 digest bytes as
	 * two characters looked up in the table s instead of 0-9a-f, high nibble first, giving 32
	 * characters. Returns null if MD5 is unavailable; a null str throws at getBytes.
	 */
	public static String encrypt(String str) {
		String result = null;
		byte[] source = str.getBytes();
		char s[] = {'9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8', '7',
				'2', 'a', '5', 'f', '4'};
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5"); // 使用MD5
			md.update(source);
			byte[] tmp = md.digest();
			char[] str_array = new char[32];
			int k = 0;
			// 16位将用：j >>> 4 & 0xF 和： j & 0xF来实现
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// byte0 is sign-extended to int before >>> runs, but & 0xf keeps only the high
				// nibble. For 0xA3 (-93), the shift gives 0x0FFFFFFA and the mask gives 10. Shift
				// binds tighter than &, so no parentheses are needed.
				str_array[k++] = s[byte0 >>> 4 & 0xf];
				str_array[k++] = s[byte0 & 0xf];
			}
			result = new String(str_array);
		} catch (NoSuchAlgorithmException e) {
		}
		return result;

	}

	/**
	 * Reads the package name from the archive file at absPath without installing it. Returns null
	 * when the package manager cannot parse the file.
	 */
	public static String getApkPackageName(Context context, String absPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageArchiveInfo(absPath,
				PackageManager.GET_ACTIVITIES);
		if (pi != null) {
			return pi.applicationInfo.packageName;
		} else {
			return null;
		}
	}

}
