/*
 * Turns dp into pixels by the display density, adding 0.5 before truncating: 10 dp at density 1.5
 * gives 15.5, so 15.
 */
package com.ralnerix.util;

import android.content.Context;

public class RalnerixScreenCalc {

	public static double getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * dp to screen pixels, rounded.
	 */
	public static double convertToScreenPixels(int dp, double density) {
		return (int) (dp * density + 0.5);
	}
}
