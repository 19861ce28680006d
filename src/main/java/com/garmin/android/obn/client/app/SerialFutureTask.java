/*
 * Runs a queue of callables one at a time on a worker thread, filing each result on the thread of
 * the looper it was given. compute polls the queue under the ReentrantLock, runs each callable and
 * posts message 355. The handler then keeps the result in completed if the attached activity
 * accepts it, or in pending if none is attached. Message 354 attaches a new activity and
 * re-filters both lists. Once the queue is empty, message 357 publishes completed results as an
 * unmodifiable list, which the worker waits for on resultsLock and returns. An instance built from
 * another shares its queue, lock, order and result lists.
 */
package com.garmin.android.obn.client.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garmin.android.obn.client.util.ListenableTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

final class SerialFutureTask extends ListenableTask {
    /**
     * Shared with every task built from this one; always accessed under lock.
     */
    private final LinkedList queue;
    private final ReentrantLock lock;
    private SerialTasksActivity activity;
    private final ExecutionOrder order;
    /**
     * Results accepted by the attached activity, in completion order; only handleMessage changes
     * it.
     */
    private final ArrayList completed;
    /**
     * Results that arrived while no activity was attached; judged and moved on the next attach.
     */
    private final ArrayList pending;
    /**
     * Its callback is this task, so messages 354 to 357 arrive in handleMessage on the looper's
     * thread.
     */
    private final Handler handler2;
    /**
     * True from when the worker asks for final results until message 357 publishes them; guarded
     * by resultsLock.
     */
    private boolean waitingForResults;
    /**
     * Zero-length array used only as the monitor for results and waitingForResults.
     */
    private byte[] resultsLock;
    private List results;
    /**
     * Entry being run. It is null when idle or once its callable has returned; currentIndex reads
     * it under lock.
     */
    private QueuedTask currentTask;
    /**
     * Set by cancel, by a failing callable and by polling an empty queue. Any of these makes
     * isDone true before compute returns.
     */
    private boolean cancelled;

    @Override
    protected final Object compute() {
        return runAndCollect();
    }

    /**
     * Joins an existing task's queue and creates its own handler on that task's looper before
     * enqueueing the callable. The shared lock is held while the lists are read.
     */
    public SerialFutureTask(SerialTasksActivity activity, SerialFutureTask task,
            Callable callable, int index) {
        resultsLock = new byte[0];
        this.activity = activity;
        queue = task.queue;
        lock = task.lock;
        order = task.order;
        task.lockQueue();
        try {
            completed = task.completed;
            pending = task.pending;
            handler2 = new Handler(task.handler2.getLooper(), this);
        } finally {
            task.unlockQueue();
        }
        enqueue(callable, index);
    }

    /**
     * Starts a fresh queue, lock and result lists; results are filed on the given looper's thread.
     */
    public SerialFutureTask(SerialTasksActivity activity, Callable callable, int index,
            ExecutionOrder order, Looper looper) {
        this.resultsLock = new byte[0];
        this.activity = activity;
        queue = new LinkedList();
        lock = new ReentrantLock();
        this.order = order;
        completed = new ArrayList();
        pending = new ArrayList();
        handler2 = new Handler(looper, this);
        enqueue(callable, index);
    }

    final void lockQueue() {
        lock.lock();
    }

    final void unlockQueue() {
        lock.unlock();
    }

    @Override
    public final boolean isDone() {
        return cancelled || super.isDone();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return super.cancel(mayInterruptIfRunning);
    }

    /**
     * Stops when the thread is interrupted or the queue is empty. Results go to the handler thread
     * instead of being filed here, because the lists are only touched there.
     */
    private List runAndCollect() {
        QueuedTask task;
        while (!Thread.interrupted() && null != (task = poll())) {
            try {
                Callable callable = task.callable;
                if (null != callable) {
                    task.result = callable.call();
                    // A cleared callable marks the entry as run; an entry whose callable is
                    // already null is skipped.
                    task.callable = null;

                    lock.lock();
                    try {
                        currentTask = null;
                    } finally {
                        lock.unlock();
                    }

                    lock.lock();
                    try {
                        Message msg = Message.obtain();
                        msg.what = 355;
                        msg.obj = task;
                        handler2.sendMessage(msg);
                    } finally {
                        lock.unlock();
                    }
                }
            } catch (Exception e) {
                cancelled = true;
                throw sneakyThrow(new ErrorCodeException(e, task.index));
            }
        }

        // The flag is set before 357 is sent, so the handler's reset cannot be lost. 355 messages
        // sent earlier from this thread are handled first, so 357 sees every result.
        lock.lock();
        try {
            synchronized (resultsLock) {
                waitingForResults = true;
            }
            handler2.sendEmptyMessage(357);
        } finally {
            lock.unlock();
        }

        // Waits until 357 publishes; an interrupt returns an empty list instead.
        synchronized (resultsLock) {
            try {
                while (waitingForResults) {
                    resultsLock.wait();
                }
                return this.results;
            } catch (InterruptedException e) {
                return Collections.emptyList();
            }
        }
    }

    /**
     * Returns -1 when no entry is running.
     */
    private int currentIndex() {
        lock.lock();
        try {
            return null == currentTask ? -1 : this.currentTask.index;
        } finally {
            lock.unlock();
        }
    }

    /**
     * LIFO pushes to the front; FIFO appends. Example: with A then B queued before either starts,
     * FIFO runs A then B, and LIFO runs B then A.
     */
    final void enqueue(Callable callable, int index) {
        lock.lock();
        try {
            if (this.order == ExecutionOrder.LIFO) {
                this.queue.addFirst(new QueuedTask(callable, index));
            } else {
                this.queue.addLast(new QueuedTask(callable, index));
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Records the polled entry as current and tells the activity a task started. An empty queue
     * sets cancelled instead, so isDone turns true.
     */
    private QueuedTask poll() {
        lock.lock();
        QueuedTask queuedTask;
        try {
            queuedTask = (QueuedTask) this.queue.poll();
            currentTask = queuedTask;
            if (null == queuedTask) {
                cancelled = true;
            } else {
                if (null != this.activity) {
                    this.activity.onTaskStarted();
                }
            }
        } finally {
            lock.unlock();
        }

        return queuedTask;
    }

    /**
     * Drops any attach not yet delivered and puts this one at the front of the handler queue, so
     * the new activity is in place before waiting results are filed. Passing null detaches, so
     * later results go to pending.
     */
    final void attach(SerialTasksActivity activity) {
        lock.lock();
        try {
            this.handler2.removeMessages(354);
            Message message = Message.obtain();
            message.what = 354;
            message.obj = activity;
            handler2.sendMessageAtFrontOfQueue(message);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean handled = true;
        QueuedTask queuedTask;
        QueuedTask item;
        Iterator iterator;
        switch (msg.what) {
        // Removes every completed entry whose index equals arg1.
        case 356:
            int index = msg.arg1;

            iterator = this.completed.iterator();
            while (iterator.hasNext()) {
                queuedTask = (QueuedTask) iterator.next();
                if (queuedTask != null && queuedTask.index == index) {
                    iterator.remove();
                }
            }
            break;
        // Re-judges completed against the new activity and moves the pending entries it accepts
        // into completed, discarding the rest. It then replays onTaskStarted if an entry is
        // running.
        case 354:
            SerialTasksActivity attachActivity = (SerialTasksActivity) msg.obj;
            SerialFutureTask task = this;
            task.activity = attachActivity;

            if (null != task.activity) {
                iterator = task.completed.iterator();
                while (iterator.hasNext()) {
                    item = (QueuedTask) iterator.next();
                    Object result = item.result;
                    int resultIndex = item.index;
                    // task is this, so activity here is the newly attached one.
                    if (!activity.isResultValid(result)) {
                        iterator.remove();
                    }
                }

                List pendingList = task.pending;
                int pendingSize = pendingList.size();
                for (int i = 0; i < pendingSize; i++) {
                    item = (QueuedTask) pendingList.get(i);
                    Object result = item.result;
                    int resultIndex = item.index;
                    if (attachActivity.isResultValid(result)) {
                        task.completed.add(item);
                    }
                }
                task.pending.clear();

                if (task.currentIndex() != -1) {
                    attachActivity.onTaskStarted();
                }
            }
            break;
        // Copies results in completion order, then wakes the worker waiting in runAndCollect.
        case 357:
            List taskResults = this.completed;
            int size = taskResults.size();
            ArrayList list = new ArrayList(size);

            for (int i = 0; i < size; i++) {
                queuedTask = (QueuedTask) taskResults.get(i);
                list.add(queuedTask.result);
            }

            synchronized (this.resultsLock) {
                this.results = Collections.unmodifiableList(list);
                this.waitingForResults = false;
                this.resultsLock.notifyAll();
            }
            break;
        // Kept only if the attached activity accepts it; with none attached it waits in pending
        // until the next attach.
        case 355:
            QueuedTask task1 = (QueuedTask) msg.obj;
            SerialTasksActivity activity2 = this.activity;
            if (null != activity2) {
                Object result = task1.result;
                int takenIndex = task1.index;
                if (activity2.isResultValid(result)) {
                    this.completed.add(task1);
                }
            } else {
                this.pending.add(task1);
            }
            break;
        default:
            // Other codes fall through to ListenableTask's handling.
            handled = super.handleMessage(msg);
        }

        return handled;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
