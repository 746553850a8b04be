package com.ralnerix.av;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * The close layout of an ad whose size was not known yet: once it is laid out over the ad with a
 * usable size, it takes the close button, at the right and vertically centred.
 */
class CloseButtonLayout extends RelativeLayout {
	private final RalnerixLayout layout;
	private final Activity activity;

	CloseButtonLayout(RalnerixLayout layout, Context context, ViewGroup adView, Activity activity,
			RelativeLayout parent) {
		super(context);
		this.layout = layout;
		this.activity = activity;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a size of more than 100 by 20 px takes the button, and only once: a child already
		// present means it was added.
		if (w > 100 && h > 20 && layout.closeButtonDrawable != null && getChildCount() == 0) {
			// The button is added through the handler rather than from inside onSizeChanged, which
			// runs during layout.
			layout.handler.post(new Runnable() {
				public void run() {
					// One button is shared. If it already sits in another parent it is moved here,
					// because a view can have only one parent.
					if (layout.closeButton == null) {
						layout.closeButton = new Button(activity);
						layout.closeButton.setBackgroundDrawable(layout.closeButtonDrawable);
					} else if (layout.closeButton.getParent() != null) {
						((ViewGroup) layout.closeButton.getParent()).removeView(layout.closeButton);
					}
					// The button takes the close image's own pixel size.
					Bitmap bitmap = layout.closeButtonDrawable.getBitmap();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							bitmap.getWidth(), bitmap.getHeight());
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					addView(layout.closeButton, params);
					layout.setCloseButtonVisibility(View.VISIBLE);
				}
			});
		}
	}
}
