package com.ralnerix.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tasks of one layout or interstitial, one at a time, on its own background thread.
 * After shutdown() it takes no new tasks.
 */
public class Scheduler {

	private final ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "AdsMOGO Scheduler");
					// A daemon thread does not keep the process alive.
					thread.setDaemon(true);
					return thread;
				}
			});
	private final ArrayList pending = new ArrayList();

	/**
	 * Returns whether it took the task.
	 */
	public synchronized boolean schedule(Runnable task, long delay, TimeUnit unit) {
		// Checked first because the executor rejects new tasks once it is shut down.
		if (executor.isShutdown()) {
			return false;
		}
		// Drops futures that have finished, so the pending list grows only with tasks still
		// waiting or running.
		for (Iterator it = pending.iterator(); it.hasNext();) {
			if (((Future) it.next()).isDone()) {
				it.remove();
			}
		}
		pending.add(executor.schedule(task, delay, unit));
		return true;
	}

	/**
	 * Cancels the tasks not yet started; a running one finishes.
	 */
	public synchronized void cancelAll() {
		for (int i = 0; i < pending.size(); i++) {
			((Future) pending.get(i)).cancel(false);
		}
		pending.clear();
	}

	/**
	 * Not synchronized. Delayed tasks already queued still run after shutdown unless cancelAll
	 * drops them first.
	 */
	public void shutdown() {
		executor.shutdown();
	}
}
