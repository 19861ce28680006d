/*
 * Runs queued Callables as one SerialFutureTask, which serves as the base activity's single
 * ListenableTask. enqueueTask either creates that task and starts it, or adds to its queue, and
 * createTask just returns it; the combined results arrive as a List in onTasksComplete. Across a
 * configuration change, the retained task is recovered in onRestoreTask and attached to the new
 * instance in onPrepareTask, and onDestroy detaches it. Error codes carried by ErrorCodeException
 * can ask for a retry before the normal error dialog.
 */
package com.garmin.android.obn.client.app;

import android.os.Bundle;

import com.garmin.android.obn.client.util.ListenableTask;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class SerialTasksActivity extends AbstractAsyncTaskActivity {

    /**
     * Guarded by taskLock; a task can also be recovered from the base class's retained task.
     */
    private SerialFutureTask serialTask;
    private boolean taskAttached;
    private final ExecutionOrder taskExecutor;
    
    @Override
    protected final ListenableTask createTask(Object extra) {
        return getCurrentTask();
    }
    
    @Override
    protected void consumeResult(Object result) {
        onTasksComplete((List)result);
    }

    protected SerialTasksActivity(ExecutionOrder order) {
        // Passing false means onCreate never starts a task by itself; work begins only through
        // enqueueTask.
        super(false);
        if (order == null) {
            throw new NullPointerException();
        }
        taskExecutor = order;
    }
    
    protected final void enqueueTask(Callable task, int iterations) {
        if (task == null) {
            throw new NullPointerException();
        }
        synchronized (taskLock) {
            // The first enqueue creates the task and force-starts it; a running task receives the
            // new work through its queue.
            if (serialTask == null) {
                serialTask = new SerialFutureTask(this, task, iterations, taskExecutor, getMainLooper());
                startTask(true);
            } else {
                serialTask.lockQueue();
                try {
                    // The done check and the enqueue happen while the queue is locked; a finished
                    // task is replaced by a new one built from it, and that one is started.
                    if (serialTask.isDone()) {
                        serialTask = new SerialFutureTask(this, serialTask, task, iterations);
                        startTask(true);
                    } else {
                        serialTask.enqueue(task, iterations);
                    }
                } finally {
                    serialTask.unlockQueue();
                }
            }
        }
    }
    
    protected void onTasksComplete(List results) {
        //empty
    }
    
    protected static void cancelAllTasks() {
    }
    
    private ListenableTask getCurrentTask() {
        synchronized (taskLock) {
            // Throws when there is no unfinished queued task, so createTask is valid only right
            // after enqueueTask has set up fresh work.
            if (serialTask == null || serialTask.isDone()) {
                throw new IllegalStateException(
                        "Task is trying to be started when there aren't" +
                        "any tasks to start.");
            }
            return serialTask;
        }
    }
    
    /**
     * A queued task has started (or was running when this activity attached): show progress.
     * Called from the task's thread.
     */
    final void onTaskStarted() {
        runOnUiThread(new ActivityFlagRunnable(this, true));
    }

    @Override
    final void onPrepareTask() {
        synchronized (taskLock) {
            // Set only when onRestoreTask recovered a retained task, so a new activity attaches
            // nothing here.
            if (taskAttached) {
                serialTask.attach(this);
            }
        }
    }
    
    @Override
    final void onRestoreTask(Bundle icicle, TaskStatus status) {
        synchronized (taskLock) {
            if (task != null ) {
                serialTask = (SerialFutureTask) task;
                taskAttached = true;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (taskLock) {
            if (serialTask != null) {
                // Detaching gives the task no reference to the destroyed activity.
                serialTask.attach(null);
            }
        }
    }
    
    /**
     * Decides whether a task result is valid.
     */
    protected abstract boolean isResultValid(Object result);
    
    /**
     * Override and return true if the error should be retried.  This check
     * comes before the base class error, so it is possible to retry errors
     * that are handled as well.  Try to avoid retrying on already handled
     * errors to avoid infinite loops.
     */
    protected boolean shouldRetry(int errorStringId) {
        return false;
    }

    @Override
    protected final boolean isErrorHandled(Throwable error) {
        // The wrapper's code decides retry; the check on the base class then sees the unwrapped
        // cause.
        if (error instanceof ErrorCodeException) {
            ErrorCodeException codeEx = (ErrorCodeException) error;            
            error = codeEx.getCause();

            // a retry was requested for this error code
            if (shouldRetry(codeEx.errorCode)) {
                return true;
            }
        }
        
        return super.isErrorHandled(error);
    }
    
    @Override
    final void showError(Throwable error) {
        // The dialog is built for the cause, not for the wrapper.
        if (error instanceof ErrorCodeException) {
            error = error.getCause();
        }
        
        super.showError(error);
    }
}
