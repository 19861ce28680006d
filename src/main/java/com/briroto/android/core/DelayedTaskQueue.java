package com.briroto.android.core;

import com.briroto.android.common.Scheduler;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Queue of delayed tasks that can be paused and resumed.
 */
final class DelayedTaskQueue implements Timer
{
    /**
     * Tracks tasks by absolute due time so they survive pauses. While stopped, nothing is posted
     * to the scheduler. On resume, overdue tasks run at once and the rest are reposted with their
     * remaining delay.
     */
    public DelayedTaskQueue(Scheduler scheduler)
    {
        _active = false;
        _scheduler = scheduler;
        // _tasks maps each DelayedTask wrapper to its due time in ms; _taskLookup maps the
        // caller's task to its wrapper.
        _tasks = new Hashtable();
        _taskLookup = new Hashtable();
    }

    //============================================================================================
    // TaskQueue Implementation
    //============================================================================================

    @Override
    public final void stop()
    {
        // Make sure all tasks are removed from the scheduler
        Enumeration tasks = _tasks.keys();
        // Stopping drops every task without running it.
        while (tasks.hasMoreElements())
        {
            Runnable task = (Runnable)tasks.nextElement();
            _scheduler.cancel(task);
        }

        // Clear our tables
        _tasks.clear();
        _taskLookup.clear();
    }

    @Override
    public final void setRunning(boolean running)
    {
        // If we're running, attach a timer to the scheduler for each task
        _active = running;
        if (_active)
        {
            // Fire all tasks that have expired
            SortableVector expired = new SortableVector(_tasks.size());
            Enumeration tasks = _tasks.keys();
            while (tasks.hasMoreElements())
            {
                Runnable task = (Runnable)tasks.nextElement();
                // A task due at 10000 and resumed at 9400 is reposted with a 600 ms delay; one due
                // at 9000 runs now.
                long when = (Long)_tasks.get(task);
                long now = System.currentTimeMillis();
                // Schedule tasks that are still due in the future
                if (when > now)
                {
                    // Attach a timer
                    _scheduler.postDelayed(task, when - now);
                }
                // Otherwise mark this task as expired, fire it off immediately
                else
                {
                    expired.addElement(task);
                }
            }

            // Now we can execute tasks outside of the loop
            int count =  expired.size();
            // Expired wrappers run only after the enumeration ends, because running them removes
            // entries from _tasks.
            for (int i = 0; i < count; ++i)
            {
                Runnable task = (Runnable)expired.elementAt(i);
                task.run();
            }
        }
        // If were no longer running, stop the scheduler from working on our tasks
        else
        {
            // Pausing only unposts the tasks; their due times are kept for the next resume.
            Enumeration tasks = _tasks.keys();
            while (tasks.hasMoreElements())
            {
                Runnable task = (Runnable)tasks.nextElement();
                _scheduler.cancel(task);
            }
        }
    }

    @Override
    public final void schedule(Runnable task, long delay)
    {
        // Wrap the task
        DelayedTask wrapper = new DelayedTask((DelayedTaskQueue)StringUtil.wrap(this), task);

        // Track the task
        _tasks.put(wrapper, System.currentTimeMillis() + delay);
        _taskLookup.put(task, wrapper);

        // Schedule the task with the scheduler
        if (_active)
        {
           // While paused the wrapper is only tracked, and setRunning(true) posts it later.
           _scheduler.postDelayed(wrapper, delay);
        }
    }

    @Override
    public final void cancel(Runnable task)
    {
        // Look up the wrapper and drop it without running the task
        Runnable wrapper = (Runnable)_taskLookup.remove(task);
        if (null != wrapper)
        {
            _tasks.remove(wrapper);
            _scheduler.cancel(wrapper);
        }
    }

    /**
     * Runs the task only while its wrapper is still tracked, removing it first, so each wrapper
     * runs its task at most once.
     */
    protected final void cancel(Runnable wrapper, Runnable task)
    {
        // If we're still tracking the task...
        if (_tasks.containsKey(wrapper))
        {
            // Remove from our lists
            _tasks.remove(wrapper);
            _taskLookup.remove(task);

            // Fire the task off immediately
            task.run();
        }
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private Hashtable _tasks;
    private Hashtable _taskLookup;
    private boolean _active;
    private Scheduler _scheduler;
}
