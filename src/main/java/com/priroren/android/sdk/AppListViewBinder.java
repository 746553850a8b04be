package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Puts an app's icon into its row: SimpleAdapter itself binds only resource ids and URIs to an
 * ImageView. Every other value is left to SimpleAdapter.
 */
class AppListViewBinder implements SimpleAdapter.ViewBinder {

	/**
	 * The context is not kept.
	 */
	AppListViewBinder(Context context) {
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view instanceof ImageView && data instanceof Drawable) {
			((ImageView) view).setImageDrawable((Drawable) data);
			return true;
		}
		// false lets SimpleAdapter bind text and resource ids as usual.
		return false;
	}
}
