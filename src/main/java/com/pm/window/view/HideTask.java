package com.pm.window.view;

/** Fades the ball when it was left alone for a while. */
class HideTask implements Runnable {

	private WindowSmallView view;

	HideTask(WindowSmallView view) {
		this.view = view;
	}

	public void run() {
		// setAlpha(int) takes 0-255, so 80 leaves the ball about a third opaque.
		view.imageView.setAlpha(80);
	}
}
