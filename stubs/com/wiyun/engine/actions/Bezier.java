// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

import com.wiyun.engine.types.WYBezierConfig;

/** Moves the node along a cubic Bezier curve; with auto-rotate it turns to its heading. */
public class Bezier extends IntervalAction {
	private final WYBezierConfig c;
	private boolean autoRotate;
	private float rotateOffset;

	private Bezier(float duration, WYBezierConfig config) {
		super(duration);
		c = config;
	}

	public static Bezier make(float duration, WYBezierConfig config) {
		return new Bezier(duration, config);
	}

	public void setAutoRotate(boolean autoRotate, float offsetDegrees) {
		this.autoRotate = autoRotate;
		rotateOffset = offsetDegrees;
	}

	@Override
	protected void apply(float t) {
		float u = 1 - t;
		float a = u * u * u, b = 3 * u * u * t, d = 3 * u * t * t, e = t * t * t;
		MoveByPath.moveTo(getTarget(), a * c.startX + b * c.cp1X + d * c.cp2X + e * c.endX,
				a * c.startY + b * c.cp1Y + d * c.cp2Y + e * c.endY, autoRotate, rotateOffset);
	}
}
