// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Moves the node by an offset from wherever it is, step by step. */
public class MoveBy extends IntervalAction {
	private final float dx, dy;
	private float done;

	private MoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public static MoveBy make(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	protected void begin() {
		super.begin();
		done = 0;
	}

	@Override
	protected void apply(float t) {
		Node node = getTarget();
		node.setPosition(node.getPositionX() + dx * (t - done), node.getPositionY() + dy * (t - done));
		done = t;
	}
}
