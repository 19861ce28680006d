/*
 * Background task that blocks on the activity's resumeLock until resumePending clears, then
 * returns the first ListenableTask passed to execute. onPostExecute runs on the UI thread and
 * hands that task to deliverResult with true. The waiting happens on the worker thread, not the UI
 * thread.
 */
package com.garmin.android.obn.client.app;

import android.os.AsyncTask;

import com.garmin.android.obn.client.util.ListenableTask;

final class AwaitingTask extends AsyncTask {
    final AbstractAsyncTaskActivity activity;

    AwaitingTask(AbstractAsyncTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return waitAndGet((ListenableTask[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ListenableTask task = (ListenableTask) result;
        activity.deliverResult(task, true);
    }

    private ListenableTask waitAndGet(ListenableTask... tasks) {
        synchronized (activity.resumeLock) {
            // The loop rechecks the flag after every wakeup, and interrupts are swallowed, so it
            // only exits once resumePending is false.
            while (activity.resumePending) {
                try {
                    activity.resumeLock.wait();
                } catch (InterruptedException e) {
                }
            }
            return tasks[0];
        }
    }
}
