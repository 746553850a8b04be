package com.qq.e.ads;

/**
 * Stand-in for the GDT (QQ) ad SDK's banner sizes.
 */
public enum AdSize {
	BANNER
}
