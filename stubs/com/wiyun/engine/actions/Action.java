// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Node;

/**
 * Something a node does over time. Node.runAction starts it, the Director's frames tick it; when
 * it has run its course it stops and its callback hears onStop. An action that was stopped, or
 * ran to its end, can be run again.
 */
public abstract class Action extends BaseWYObject implements Cloneable {
	private static int lastId;
	private int id = ++lastId;
	private Callback callback;
	private Node target;
	private boolean running;

	public interface Callback {
		void onStart(int actionId);

		void onStop(int actionId);

		void onUpdate(int actionId, float t);
	}

	@Override
	public Action autoRelease() {
		return this;
	}

	@Override
	public Action autoRelease(boolean release) {
		return this;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public boolean isRunning() {
		return running;
	}

	public Node getTarget() {
		return target;
	}

	/** Starts the action on a node from its beginning (Node.runAction calls this). */
	public void start(Node target) {
		this.target = target;
		running = true;
		begin();
		if (callback != null) {
			callback.onStart(id);
		}
	}

	/** Stops the action where it is; its callback hears nothing more. */
	public void stop() {
		running = false;
	}

	/** Advances the action by dt seconds; at its end it stops and calls onStop. */
	public void tick(float dt) {
		update(dt);
		if (callback != null && running) {
			callback.onUpdate(id, dt);
		}
		if (running && isDone()) {
			running = false;
			if (callback != null) {
				callback.onStop(id);
			}
		}
	}

	/** A new action doing the same, not started, without the callback. */
	public Action copy() {
		try {
			Action copy = (Action) clone();
			copy.id = ++lastId;
			copy.callback = null;
			copy.target = null;
			copy.running = false;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	protected void begin() {
	}

	protected abstract void update(float dt);

	protected abstract boolean isDone();
}
