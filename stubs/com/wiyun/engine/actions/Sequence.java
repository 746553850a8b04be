// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

/** Runs one action, then the other; each one's callback hears its own start and stop. */
public class Sequence extends IntervalAction {
	private IntervalAction first, second;
	private IntervalAction current;

	private Sequence(IntervalAction first, IntervalAction second) {
		super(first.getDuration() + second.getDuration());
		this.first = first;
		this.second = second;
	}

	public static Sequence make(IntervalAction first, IntervalAction second) {
		return new Sequence(first, second);
	}

	@Override
	protected void begin() {
		current = first;
		first.start(getTarget());
	}

	@Override
	protected void update(float dt) {
		current.tick(dt);
		if (!current.isRunning()) {
			if (current == first) {
				current = second;
				second.start(getTarget());
			} else {
				current = null;
			}
		}
	}

	@Override
	protected boolean isDone() {
		return current == null;
	}

	@Override
	public Action copy() {
		Sequence copy = (Sequence) super.copy();
		copy.first = (IntervalAction) first.copy();
		copy.second = (IntervalAction) second.copy();
		return copy;
	}
}
