package cn.evvatec.ns.android.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Plays the change from one ad to the next: the new ad fades or slides in, the old one fades or
 * slides out and is hidden when its animation is over.
 */
public class ViewAnimator {

	public void fadeIn(View view, long duration, long delay) {
		arrive(view, new AlphaAnimation(0, 1), duration, delay);
	}

	public void fadeOut(View view, long duration, long delay) {
		leave(view, new AlphaAnimation(1, 0), duration, delay);
	}

	/** Slides in from the right. */
	public void slideIn(View view, long duration, long delay) {
		// Offset 1 starts one view width to the right; 0 is the view's laid-out place.
		arrive(view, slide(1, 0), duration, delay);
	}

	/** Slides out to the left. */
	public void slideOut(View view, long duration, long delay) {
		// Ends one view width to the left of its place.
		leave(view, slide(0, -1), duration, delay);
	}

	public void setVisibility(View view, int visibility) {
		view.setVisibility(visibility);
	}

	/**
	 * Moves along x only, in multiples of the view's own width; y stays 0.
	 */
	private static Animation slide(float fromX, float toX) {
		return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
	}

	private void arrive(View view, Animation animation, long duration, long delay) {
		// Made visible before the animation starts, since a GONE view is not drawn.
		view.setVisibility(View.VISIBLE);
		play(view, animation, duration, delay);
	}

	private void leave(final View view, Animation animation, long duration, long delay) {
		// Keeps the last frame (faded or off to the left) until the view is hidden, so it does not
		// snap back in between.
		animation.setFillAfter(true);
		play(view, animation, duration, delay);
		// Runs once the delay and the animation are over, e.g. delay 200 ms and duration 300 ms
		// hide it at 500 ms. clearAnimation drops the kept frame before GONE.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.clearAnimation();
				view.setVisibility(View.GONE);
			}
		}, delay + duration);
	}

	private static void play(View view, Animation animation, long duration, long delay) {
		animation.setDuration(duration);
		// The start is held back by delay after startAnimation; leave counts it in its hide time.
		animation.setStartOffset(delay);
		view.startAnimation(animation);
	}
}
