/*
 * Hands a stored show-or-hide flag to the activity's setProgressVisible when run, so that change
 * can be queued as a Runnable.
 */
package com.garmin.android.obn.client.app;

final class ActivityFlagRunnable implements Runnable {
    final boolean shown;
    final AbstractAsyncTaskActivity activity;

    ActivityFlagRunnable(AbstractAsyncTaskActivity activity, boolean progressVisible) {
        this.activity = activity;
        shown = progressVisible;
    }

    @Override
    public final void run() {
        activity.setProgressVisible(shown);
    }
}
