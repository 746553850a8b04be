// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

/** Runs an action faster or slower by a rate; it ends when that action ends. */
public class Speed extends Action {
	private IntervalAction action;
	private float rate;

	private Speed(IntervalAction action, float rate) {
		this.action = action;
		this.rate = rate;
	}

	public static Speed make(IntervalAction action, float rate) {
		return new Speed(action, rate);
	}

	public void setSpeed(float rate) {
		this.rate = rate;
	}

	@Override
	protected void begin() {
		action.start(getTarget());
	}

	@Override
	protected void update(float dt) {
		action.tick(dt * rate);
	}

	@Override
	protected boolean isDone() {
		return !action.isRunning();
	}

	@Override
	public Action copy() {
		Speed copy = (Speed) super.copy();
		copy.action = (IntervalAction) action.copy();
		return copy;
	}
}
