// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Changes the node's alpha (0-255), and its children's too if asked. */
public class FadeTo extends IntervalAction {
	private final int from, to;
	private final boolean withChildren;

	private FadeTo(float duration, int from, int to, boolean withChildren) {
		super(duration);
		this.from = from;
		this.to = to;
		this.withChildren = withChildren;
	}

	public static FadeTo make(float duration, int fromAlpha, int toAlpha) {
		return new FadeTo(duration, fromAlpha, toAlpha, false);
	}

	public static FadeTo make(float duration, int fromAlpha, int toAlpha, boolean withChildren) {
		return new FadeTo(duration, fromAlpha, toAlpha, withChildren);
	}

	@Override
	protected void apply(float t) {
		setAlpha(getTarget(), Math.round(from + (to - from) * t));
	}

	private void setAlpha(Node node, int alpha) {
		node.setAlpha(alpha);
		if (withChildren) {
			for (Node child : node.getChildren()) {
				setAlpha(child, alpha);
			}
		}
	}
}
