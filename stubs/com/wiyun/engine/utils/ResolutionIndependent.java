// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.utils;

import android.content.res.Resources;

/** Converts dp and sp sizes to pixels with the display's density. */
public class ResolutionIndependent {

	public static float resolveDp(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	public static float resolveSp(float sp) {
		return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
	}
}
