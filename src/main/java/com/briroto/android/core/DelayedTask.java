/*
 * Wraps a task given to DelayedTaskQueue so that the scheduler runs the wrapper rather than the
 * task itself. When the wrapper fires, it hands itself and the task back to the queue, and the
 * queue decides whether the task still runs.
 */
package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;

/**
 * Wrapper for all tasks added to the task queue.
 */
final class DelayedTask implements Runnable
{
    public DelayedTask(DelayedTaskQueue queue, Runnable task)
    {
        _queue = queue;
        _task = task;
    }

    //============================================================================================
    // Runnable Implementation
    //============================================================================================

    @Override
    public final void run()
    {
        // The queue runs the task only while it still tracks this wrapper, and it removes both
        // table entries first. A wrapper that was cancelled, or that has already fired, therefore
        // does nothing.
        _queue.cancel((Runnable)StringUtil.wrap(this), _task);
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private DelayedTaskQueue _queue;
    private Runnable _task;
}
