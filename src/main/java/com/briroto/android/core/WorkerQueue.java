/*
 * Runs tasks on a pool of low-priority worker threads. enqueue adds a task to a lock-guarded
 * pending list and releases one semaphore permit; each worker's dequeue waits for a permit, moves
 * the head task to the active list and binds it. postTask reaches enqueue later through the
 * scheduler via DispatchRunnable, and schedule posts QueuedTask wrappers kept in the scheduled
 * list. shutdown sets the running flag, drains all three lists and releases one permit per thread
 * so that blocked workers wake and get null.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Scheduler;
import com.briroto.android.hal.Lock;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.Semaphore;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import java.util.Enumeration;

final class WorkerQueue implements RouteList
{
    public WorkerQueue(Scheduler handler)
    {
        running = false;
        semaphore = ObjectFactory.newSemaphore();
        threads = new SortableVector();
        lock = ObjectFactory.newLock();
        pending = new SortableVector();
        active = new SortableVector();
        this.handler = handler;
        posting = true;
        scheduled = new SortableVector();
    }

    /**
     *  Starts the given number of worker threads if none are running yet.
     */
    @Override
    public final boolean startThreads(int threadCount)
    {
        boolean success = false;

        // Threads start only once, and a second call returns false until shutdown has emptied the
        // thread list. The flag is cleared so that dequeue hands out work again.
        if (threads.isEmpty())
        {
            running = false;
            for (int i = 0; i < threadCount; ++i)
            {
                RouteList queueRef = (RouteList)StringUtil.wrap(this);
                WorkerThread worker = new WorkerThread(queueRef, handler);
                Thread t = new Thread(worker, "briroto.worker");
                t.setPriority(Thread.MIN_PRIORITY);
                t.start();
                threads.addElement(t);
            }

            success = true;
        }

        return success;
    }

    /**
     *  Shutdown all threads and wait for them to die (if optional blocking flag is set)
     */
    @Override
    public final void shutdown(boolean block)
    {
        Enumeration e;

        running = true;

        //  Clear out all pending, active and scheduled jobs
        try
        {
            lock.lock();
            try
            {

            e = pending.elements();
            while (e.hasMoreElements())
            {
                Task job = (Task)e.nextElement();
                // Pending and active tasks are marked done, while each scheduled wrapper has
                // onResume called on its task.
                job.markDone();
            }
            pending.removeAllElements();

            e = active.elements();
            while (e.hasMoreElements())
            {
                Task job = (Task)e.nextElement();
                job.markDone();
            }
            active.removeAllElements();

            e = scheduled.elements();
            while (e.hasMoreElements())
            {
                ScheduledTask job = (ScheduledTask)e.nextElement();
                job.getTask().onResume();
            }
            scheduled.removeAllElements();
            }
            finally
            {
            lock.unlock();
            }
        }
        catch (Exception ex)
        {
            Logger.logException(ex, true);
        }

        //  Terminate all threads
        int count = threads.size();
        if (0 != count)
        {
            // One permit per thread lets each waiting worker return from dequeue, where the set
            // flag makes it get null.
            semaphore.release(count);

            if (block)
            {
                e = threads.elements();
                while (e.hasMoreElements())
                {
                    Thread t = (Thread)e.nextElement();
                    try
                    {
                        t.join();
                    }
                    catch (Exception ex)
                    {
                        Logger.logException(ex, true);
                    }
                }
            }

            // The list is emptied even without blocking, so startThreads can start a new pool.
            threads.removeAllElements();
        }
    }

    /**
     *  Indicates whether the queue has been shut down.
     *
     *  @return     True if new work should not be given; false otherwise.
     */
    @Override
    public final boolean isRunning()
    {
        // This is the flag that shutdown sets and startThreads clears, so it is true after
        // shutdown.
        return running;
    }

    /**
     *  Immediately add specified task to execution queue
     */
    @Override
    public final void enqueue(Task task)
    {
        try
        {
            lock.lock();
            pending.addElement(task);
            // The permit is released only after the task is in the list and the lock is free, so a
            // woken worker finds the task.
            lock.unlock();
            semaphore.release(1);
        }
        catch (Exception ex)
        {
            Logger.logException(ex, true);
        }
    }

    /**
     *  Post specified task through the scheduler to be enqueued
     */
    @Override
    public final void postTask(Task task)
    {
        RouteList queueRef = (RouteList)StringUtil.wrap(this);
        // The task reaches pending later, when the scheduler runs the DispatchRunnable.
        handler.post(new DispatchRunnable(this, queueRef, task));
    }

    /**
     *  Removes specified job from the active queue.
     */
    @Override
    public final boolean removeActive(Task job)
    {
        try
        {
            lock.lock();
            active.removeElement(job);
            lock.unlock();
        }
        catch (Exception ex)
        {
            Logger.logException(ex, true);
        }

        return false;
    }

    /**
     *  Retrieves next job from the pending queue and binds it to be started.
     */
    @Override
    public final Task dequeue()
    {
        Task job = null;
        // Each permit is consumed even if pending turns out to be empty, in which case null is
        // returned.
        semaphore.acquire();

        if (!running)
        {
            try
            {
                lock.lock();

                if (pending.size() != 0)
                {
                    job = (Task)pending.elementAt(0);
                    pending.removeElementAt(0);
                    active.addElement(job);

                    RouteList queueRef = (RouteList)StringUtil.wrap(this);
                    // Binding passes the queue and scheduler to the task; for a WorkerTask it also
                    // clears the done flag.
                    job.bind(queueRef, handler);
                }

                lock.unlock();
            }
            catch (Exception ex)
            {
                Logger.logException(ex, true);
            }
        }

        return job;
    }

    /**
     *  Schedules a specified task to run after the given delay.
     */
    @Override
    public final void schedule(Task task, long offset)
    {
        ScheduledTask wrapper = new QueuedTask(this, (RouteList)StringUtil.wrap(this), task);
        scheduled.addElement(wrapper);
        // posting is set true in the constructor, and nothing in this class changes it.
        if (posting)
        {
            handler.postDelayed(wrapper, offset);
        }
    }

    @Override
    public final void onTaskCancelled(Item source)
    {
        boolean ready = threads.size() > 0;
        // The wrapper is handled only while threads exist and shutdown has not set the flag. It is
        // taken off the scheduled list before its task runs.
        if (ready && !running && posting)
        {
            ScheduledTask job = (ScheduledTask)source;

            try
            {
                lock.lock();
                scheduled.removeElement(job);
                lock.unlock();
            }
            catch (Exception ex)
            {
                Logger.logException(ex, true);
            }

            runTask(job.getTask());
        }
    }

    /**
     *  Retrieve number of items currently scheduled to be run.
     */
    @Override
    public final int scheduledCount()
    {
        return scheduled.size();
    }

    /**
     *  Cancels all tasks waiting to be run.
     */
    @Override
    public final void cancelAllScheduled()
    {
        Enumeration e = scheduled.elements();
        while (e.hasMoreElements())
        {
            ScheduledTask wrapper = (ScheduledTask)e.nextElement();
            handler.cancel(wrapper);
            Task task = wrapper.getTask();

            // Each cancelled task gets onCancel and then runTask, so it may still start or be
            // queued.
            task.onCancel();
            runTask(task);
        }

        scheduled.removeAllElements();
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Internals
    //

    /**
     *  Enqueue or finish current task in appropriate manner.
     */
    private void runTask(Task task)
    {
        boolean requeue = false;

        // onStart runs on the calling thread. A task that is still not done afterwards is queued
        // for a worker, while a task that is done, or was already done, gets onResume instead.
        if (!task.isDone())
        {
            task.onStart();

            //  Requeue if the task is still not done
            requeue = !task.isDone();
        }

        if (requeue)
        {
            enqueue(task);
        }
        else
        {
            task.onResume();
        }
    }

    private Scheduler handler;
    private boolean running;
    private Semaphore semaphore;
    private SortableVector threads;
    private Lock lock;
    private SortableVector pending;
    private SortableVector active;
    private boolean posting;
    private SortableVector scheduled;
}
