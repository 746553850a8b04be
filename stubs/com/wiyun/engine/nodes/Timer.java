// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

/** Calls a TargetSelector every interval seconds (0: every frame) once scheduled. */
public class Timer {
	private final TargetSelector selector;
	private final float interval;
	private float elapsed;

	public Timer(TargetSelector selector, float interval) {
		this.selector = selector;
		this.interval = interval;
	}

	public TargetSelector getSelector() {
		return selector;
	}

	void tick(float dt) {
		elapsed += dt;
		if (elapsed >= interval) {
			elapsed = interval > 0 ? elapsed - interval : 0;
			selector.invoke();
		}
	}
}
