package com.miretec.admanager.obj;

/**
 * Settings beside the rations: the seconds between two banner rotations.
 */
public class Extra {
	/**
	 * In seconds. Used when the file has no "cycle" line.
	 */
	public int cycleTime = 30;
}
