// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine;

/**
 * Base of the engine's objects. The native engine counts references; here the JVM collects, so
 * autoRelease only hands the object back.
 */
public class BaseWYObject {

	public BaseWYObject autoRelease() {
		return this;
	}

	public BaseWYObject autoRelease(boolean release) {
		return this;
	}
}
