package cn.evvatec.ns.android.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {

	/** The logical density of the activity's display (1.0 at 160 dpi). */
	public static float getDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm from the default display; at density 2.0, 20 dp is 40 pixels.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}
}
