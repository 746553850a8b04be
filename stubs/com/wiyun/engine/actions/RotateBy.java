// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

/** Turns the node by an angle from where it stands (degrees, clockwise). */
public class RotateBy extends IntervalAction {
	private final float delta;
	private float start;

	private RotateBy(float duration, float delta) {
		super(duration);
		this.delta = delta;
	}

	public static RotateBy make(float duration, float deltaDegrees) {
		return new RotateBy(duration, deltaDegrees);
	}

	@Override
	protected void begin() {
		super.begin();
		start = getTarget().getRotation();
	}

	@Override
	protected void apply(float t) {
		getTarget().setRotation(start + delta * t);
	}
}
