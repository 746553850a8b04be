// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

/** Moves the node in a straight line from a start to an end position. */
public class MoveTo extends IntervalAction {
	private final float startX, startY, endX, endY;

	private MoveTo(float duration, float startX, float startY, float endX, float endY) {
		super(duration);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		return new MoveTo(duration, startX, startY, endX, endY);
	}

	@Override
	protected void apply(float t) {
		getTarget().setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
	}
}
