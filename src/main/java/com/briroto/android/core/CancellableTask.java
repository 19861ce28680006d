package com.briroto.android.core;

/**
 * Wraps a task so it can be cancelled before the scheduler runs it. Cancelling after execution has
 * started has no effect.
 */
final class CancellableTask implements Runnable
{
    //	DATA
    final Authorizer _scheduler;
    private com.briroto.android.hal.Connection _task;
    private boolean _cancelled;

    public CancellableTask(Authorizer scheduler, com.briroto.android.hal.Connection task)
    {
        //	Initialize
        _scheduler = scheduler;
        _task = task;
        _cancelled = false;
    }

    public final void cancel()
    {
        //	This does not stop a task that is already running, but
        //	will prevent it from being executed.
        _cancelled = true;
    }

    //----------------
    //	Runnable
    //----------------

    @Override
    public final void run()
    {
        //	Do we execute?
        if (!_cancelled)
        {
            //	Cut off the stalled request
            _task.disconnect();
        }
    }
}
