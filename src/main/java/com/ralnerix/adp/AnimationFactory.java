package com.ralnerix.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralnerix.animation.TransitionAnimation;

/**
 * The banner's transitions. 1, 2, 9 and 10 turn the whole container (a TransitionAnimation);
 * 3 fades, 4 to 7 slide, each with an in (isIn) and an out animation.
 */
public class AnimationFactory {

	public Animation createAnimation(int transition, ViewGroup view, Activity activity,
			boolean isIn) {
		// The turn pivots on the container's centre, so the container must be laid out first.
		// Before that, both values are 0.
		float centerX = view.getWidth() / 2.0f;
		float centerY = view.getHeight() / 2.0f;
		Animation animation;
		switch (transition) {
		// The turning transitions ignore isIn: in and out build the same animation.
		case 1:
			animation = new TransitionAnimation(centerX, centerY, true, false);
			break;
		case 2:
			animation = new TransitionAnimation(centerX, centerY, false, false);
			break;
		case 9:
			animation = new TransitionAnimation(centerX, centerY, true, true);
			break;
		case 10:
			animation = new TransitionAnimation(centerX, centerY, false, true);
			break;
		case 3:
			animation = isIn ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
			break;
		case 4: // in from the right, out to the left
			// Slide offsets are fractions of the view's own size, so 1 is one full width to the
			// right.
			animation = isIn ? slide(1, 0, 0, 0) : slide(0, -1, 0, 0);
			break;
		case 5: // in from the left, out to the right
			animation = isIn ? slide(-1, 0, 0, 0) : slide(0, 1, 0, 0);
			break;
		case 6: // in from below, out at the top
			animation = isIn ? slide(0, 0, 1, 0) : slide(0, 0, 0, -1);
			break;
		// Any value not listed above, 7 included, takes this vertical slide.
		default: // in from above, out at the bottom
			animation = isIn ? slide(0, 0, -1, 0) : slide(0, 0, 0, 1);
			break;
		}
		// 800 ms; the layout removes the old view 820 ms after the start. An out animation keeps
		// the view out until then.
		animation.setDuration(800);
		animation.setFillAfter(!isIn);
		return animation;
	}

	/**
	 * Offsets are in multiples of the view's width and height. For example, slide(1, 0, 0, 0)
	 * starts one full width to the right and ends in place.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		int self = Animation.RELATIVE_TO_SELF;
		return new TranslateAnimation(self, fromX, self, toX, self, fromY, self, toY);
	}
}
