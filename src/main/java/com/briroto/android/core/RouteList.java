package com.briroto.android.core;

import com.briroto.android.common.Item;

/** @hide
 * Queue of tasks.
 */
public interface RouteList extends Item
{
    boolean startThreads(int threadCount);

    void shutdown(boolean block);

    boolean isRunning();

    /**
     * Adds the task to the run queue at once.
     */
    void enqueue(Task task);

    /**
     * Hands the task to the queue later, through the scheduler.
     */
    void postTask(Task task);

    boolean removeActive(Task job);

    Task dequeue();

    void schedule(Task task, long offset);

    void onTaskCancelled(Item source);

    int scheduledCount();

    void cancelAllScheduled();
}
