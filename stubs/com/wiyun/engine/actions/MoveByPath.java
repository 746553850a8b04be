// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the node through points, each reached in its own time from the one before; its length
 * is the sum of those times. With auto-rotate the node turns to its heading plus an offset.
 */
public class MoveByPath extends IntervalAction {
	private List<float[]> points = new ArrayList<>();
	private boolean autoRotate;
	private float rotateOffset;

	private MoveByPath() {
		super(0);
	}

	public static MoveByPath make() {
		return new MoveByPath();
	}

	public void setAutoRotate(boolean autoRotate, float offsetDegrees) {
		this.autoRotate = autoRotate;
		rotateOffset = offsetDegrees;
	}

	public void addPoint(float x, float y, float duration) {
		points.add(new float[] { x, y, duration });
		setDuration(getDuration() + duration);
	}

	@Override
	protected void apply(float t) {
		float time = t * getDuration();
		float[] from = points.get(0);
		for (float[] to : points) {
			if (time <= to[2]) {
				float f = to[2] <= 0 ? 1 : time / to[2];
				moveTo(getTarget(), from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f, autoRotate,
						rotateOffset);
				return;
			}
			time -= to[2];
			from = to;
		}
		moveTo(getTarget(), from[0], from[1], autoRotate, rotateOffset);
	}

	/** Moves a node, turning it to its heading (clockwise degrees, plus the offset) if asked. */
	static void moveTo(Node node, float x, float y, boolean autoRotate, float offset) {
		float dx = x - node.getPositionX(), dy = y - node.getPositionY();
		if (autoRotate && (dx != 0 || dy != 0)) {
			node.setRotation(offset - (float) Math.toDegrees(Math.atan2(dy, dx)));
		}
		node.setPosition(x, y);
	}

	@Override
	public Action copy() {
		MoveByPath copy = (MoveByPath) super.copy();
		copy.points = new ArrayList<>(points);
		return copy;
	}
}
