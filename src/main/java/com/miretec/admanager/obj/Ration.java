package com.miretec.admanager.obj;

/**
 * One ad network in the configuration: its network type, name, keys and id on the ad server.
 */
public class Ration {
	/**
	 * Network type, also sent in impression reports and click counts.
	 */
	public int type;
	public String name;
	public String key;
	public String key2;
	public String key3;
	public String nid;
}
