package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * schedule queues a Runnable to run after runAfter. setRunning and stop control the timer.
 */
public interface Timer extends Item
{
	void setRunning(boolean running);

	void stop();

	void schedule(Runnable task, long runAfter);

	/**
	 * Drops a task given to schedule without running it.
	 */
	void cancel(Runnable task);
}
