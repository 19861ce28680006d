/*
 * Runnable that WorkerQueue.postTask hands to the scheduler; when run, it enqueues its task on the
 * queue reference it was given.
 */
package com.briroto.android.core;

final class DispatchRunnable implements Runnable
{
    @Override
    public final void run()
    {
        queueRef.enqueue(task);
    }
    
    public DispatchRunnable(WorkerQueue queue, RouteList queueRef, Task task)
    {
        this.queue = queue;
        this.queueRef = queueRef;
        this.task = task;
    }
    
    final WorkerQueue queue;
    private Task task;
    private RouteList queueRef;
}
