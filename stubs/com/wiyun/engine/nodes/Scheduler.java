// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scheduled timers. Each frame the Director runs those whose target is not a node or is
 * a node of the running scene; the timers of a scene that is not shown wait.
 */
public class Scheduler {
	private static final Scheduler instance = new Scheduler();
	private final List<Timer> timers = new ArrayList<>();

	public static Scheduler getInstance() {
		return instance;
	}

	public void schedule(Timer timer) {
		timers.add(timer);
	}

	void tick(Scene running, float dt) {
		for (Timer timer : new ArrayList<>(timers)) {
			Object target = timer.getSelector().getTarget();
			if (!(target instanceof Node) || ((Node) target).isIn(running)) {
				timer.tick(dt);
			}
		}
	}

	void clear() {
		timers.clear();
	}
}
