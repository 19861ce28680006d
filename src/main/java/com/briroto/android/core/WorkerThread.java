package com.briroto.android.core;

import com.briroto.android.common.Scheduler;

/**
 * Body of one worker thread of a WorkerQueue. Takes tasks until the queue shuts down, runs each
 * task's work (onPause) on this thread, then finishes it on the scheduler: onStop when it is still
 * live, onResume when it was marked done meanwhile.
 */
final class WorkerThread implements Runnable
{
    public WorkerThread(RouteList queue, Scheduler handler)
    {
        this.queue = queue;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        while (true)
        {
            final Task job = queue.dequeue();
            if (job == null)
            {
                // dequeue hands out nothing once the queue is shut down.
                if (queue.isRunning())
                {
                    break;
                }
                continue;
            }

            try
            {
                job.onPause();
            }
            catch (Throwable e)
            {
                Logger.logException(e, false);
            }

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    queue.removeActive(job);
                    if (job.isDone())
                    {
                        job.onResume();
                    }
                    else
                    {
                        job.onStop();
                    }
                }
            });
        }
    }

    private final RouteList queue;
    private final Scheduler handler;
}
