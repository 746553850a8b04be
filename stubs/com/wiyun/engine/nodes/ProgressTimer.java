// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import java.util.Locale;

/** Shows a part of a sprite, by percentage; the style (bar direction or radial) is drawing only. */
public class ProgressTimer extends Node {
	private float percentage;

	public static ProgressTimer make(Sprite sprite) {
		ProgressTimer timer = new ProgressTimer();
		timer.setContentSize(sprite.getWidth(), sprite.getHeight());
		return timer;
	}

	public void setStyle(int style) {
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	@Override
	public String toString() {
		return super.toString() + String.format(Locale.US, " %.0f%%", percentage);
	}
}
