/*
 * Relative folder names that callers append to ToolUtil.getSDPath(), as WeatherSQ does for its
 * database file.
 */
package com.pm.window.tool;

public class Parameter {

	public static final String cache = "/img/";

	public static final String cache_apk = "/apk/";

}
