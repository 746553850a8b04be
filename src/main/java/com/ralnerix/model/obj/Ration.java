package com.ralnerix.model.obj;

/**
 * One ad network in the configuration: its name, network type, key and request timeout (ms, 0
 * keeps the current one).
 */
public class Ration {
	/**
	 * The name and key start as empty strings rather than null.
	 */
	public String name = "";
	public int type;
	public String key = "";
	public int timeOut;
}
