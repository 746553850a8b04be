// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

/** Runs an action again and again; it never ends by itself. */
public class RepeatForever extends IntervalAction {
	private IntervalAction action;

	private RepeatForever(IntervalAction action) {
		super(action.getDuration());
		this.action = action;
	}

	public static RepeatForever make(IntervalAction action) {
		return new RepeatForever(action);
	}

	@Override
	protected void begin() {
		action.start(getTarget());
	}

	@Override
	protected void update(float dt) {
		action.tick(dt);
		if (!action.isRunning()) {
			action.start(getTarget());
		}
	}

	@Override
	protected boolean isDone() {
		return false;
	}

	@Override
	public Action copy() {
		RepeatForever copy = (RepeatForever) super.copy();
		copy.action = (IntervalAction) action.copy();
		return copy;
	}
}
