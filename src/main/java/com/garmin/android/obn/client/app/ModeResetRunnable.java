/*
 * Sets the activity's dialogId to 13. In progress mode 1 it hides the indicator around the change
 * and shows it again afterwards if a task is still running.
 */
package com.garmin.android.obn.client.app;

final class ModeResetRunnable implements Runnable {
    final int defaultMode;
    final AbstractAsyncTaskActivity activity;

    ModeResetRunnable(AbstractAsyncTaskActivity activity) {
        this.activity = activity;
        defaultMode = 13;
    }

    @Override
    public final void run() {
        int progressMode = activity.progressMode;
        if (progressMode == 1) {
            activity.setProgressVisible(false);
        }
        activity.dialogId = defaultMode;
        if (activity.isTaskRunning() && progressMode == 1) {
            activity.setProgressVisible(true);
        }
    }
}
