package cn.evvatec.ns.android.util;

/**
 * The SDK's debug switch: changeAD works only while it is on.
 */
public class DebugLog2 {
	/**
	 * Shared by the whole process and false unless something sets it.
	 */
	public static boolean isDebug = false;
}
