// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

/** Turns the node from one angle to another (degrees, clockwise). */
public class RotateTo extends IntervalAction {
	private final float from, to;

	private RotateTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static RotateTo make(float duration, float fromDegrees, float toDegrees) {
		return new RotateTo(duration, fromDegrees, toDegrees);
	}

	@Override
	protected void apply(float t) {
		getTarget().setRotation(from + (to - from) * t);
	}
}
