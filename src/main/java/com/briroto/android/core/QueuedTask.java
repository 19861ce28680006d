package com.briroto.android.core;

/**
 * A task of a WorkerQueue waiting on the scheduler; when it fires the queue untracks and runs it.
 */
final class QueuedTask extends ScheduledTask
{
    public QueuedTask(WorkerQueue queue, RouteList routes, Task task)
    {
        super(queue, (byte)0);
        this.routes = routes;
        this.task = task;
    }

    @Override
    public Task getTask()
    {
        return task;
    }

    @Override
    public void run()
    {
        routes.onTaskCancelled(this);
    }

    private final RouteList routes;
    private final Task task;
}
