// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.ProgressTimer;

/** Changes a ProgressTimer's percentage. */
public class ProgressTo extends IntervalAction {
	private final float from, to;

	private ProgressTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ProgressTo make(float duration, float fromPercent, float toPercent) {
		return new ProgressTo(duration, fromPercent, toPercent);
	}

	@Override
	protected void apply(float t) {
		((ProgressTimer) getTarget()).setPercentage(from + (to - from) * t);
	}
}
