package com.ralnerix.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a whole container a half turn around its centre: the first half turns the old content
 * away, then the hide listener runs on the main thread (it swaps the views) and the second half
 * turns the new content in.
 */
public class TransitionAnimation extends Animation {

	private final Camera camera = new Camera();
	private final float centerX;
	private final float centerY;
	private final boolean aroundY;
	private final boolean reverse;
	private Runnable hideAnimationListener;
	private boolean hidden = false;

	public TransitionAnimation(float centerX, float centerY, boolean aroundY, boolean reverse) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.aroundY = aroundY;
		this.reverse = reverse;
	}

	public void setHideAnimationListener(Runnable listener) {
		this.hideAnimationListener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// From 0 to 0.5 it turns 0 to 90 degrees, and from 0.5 to 1 it turns -90 to 0, so the new
		// content comes in from the other edge. For example, 0.75 gives -45.
		float degrees = interpolatedTime < 0.5f ? 180 * interpolatedTime
				: 180 * interpolatedTime - 180;
		// hidden makes the listener post only once per instance, although every frame past halfway
		// passes this test.
		if (interpolatedTime >= 0.5f && !hidden) {
			hidden = true;
			if (hideAnimationListener != null) {
				// Posted to the main looper so the view swap runs on the UI thread after this
				// frame.
				new Handler(Looper.getMainLooper()).post(hideAnimationListener);
			}
		}
		if (reverse) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		if (aroundY) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Rotation about the centre: shift the centre to the origin, rotate, then shift back.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
