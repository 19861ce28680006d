/*
 * Switches the activity's progress mode to an index from 0 to 3, hiding the old indicator first.
 * The new indicator is shown only while a task runs. An unchanged or out-of-range index is
 * ignored.
 */
package com.garmin.android.obn.client.app;

final class IndexSelectRunnable implements Runnable {
    final int index;
    final AbstractAsyncTaskActivity activity;

    IndexSelectRunnable(AbstractAsyncTaskActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        if (index != activity.progressMode && index >= 0 && index < 4) {
            activity.setProgressVisible(false);
            activity.progressMode = index;
            if (activity.isTaskRunning()) {
                activity.setProgressVisible(true);
            }
        }
    }
}
