package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 *  Wrapper that tracks a scheduled task.
 */
class ScheduledTask implements Item, Runnable
{
    /**
     *  Return the wrapped task object
     */
    public Task getTask()
    {
        // Returns null here. Shutdown and cancelAllScheduled call methods on this result, so
        // tracked subclasses must override it.
        return null;
    }

    @Override
    public void run()
    {
        // To be implemented by sub-class
    }

    /**
     *  Constructor 
     */
    private ScheduledTask(WorkerQueue queue)
    {
        owner = queue;
    }

    /**
     * The byte argument is not used.
     */
    ScheduledTask(WorkerQueue queue, byte unused)
    {
        this(queue);
    }
    
    final WorkerQueue owner;
}
