// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

/** An action of a set duration; subclasses set the target's state for a progress of 0 to 1. */
public abstract class IntervalAction extends Action {
	private float duration;
	private float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	protected void begin() {
		elapsed = 0;
	}

	@Override
	protected void update(float dt) {
		elapsed += dt;
		apply(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	protected boolean isDone() {
		return elapsed >= duration;
	}

	protected void apply(float t) {
	}
}
