/*
 * Background task that runs one HUD update pass for the service while holding the service's
 * monitor, so it never overlaps other code synchronized on that object; exceptions are logged, not
 * rethrown.
 */
package com.garmin.android.obn.client.service.hud;

import android.os.AsyncTask;
import android.util.Log;

/** Task which runs the periodic update. */
final class HudPeriodicUpdateTask extends AsyncTask {
    HudPeriodicUpdateTask(HUDUpdaterService service) {
        this.service = service;
    }

    @Override
    protected final Object doInBackground(Object[] avoid) {
        return runPeriodicUpdate();
    }

    private Object runPeriodicUpdate() {
        // Renames the pool thread it runs on, and the name stays after the task ends.
        Thread.currentThread().setName("Hud updater AsyncTask");
        synchronized (service) {
            try {
                HUDUpdaterService.updateHud(service);
            } catch (Exception exception) {
                Log.e(HUDUpdaterService.TAG, (new StringBuilder())
                        .append("Exception occured on periodic update: ").append(exception.toString()).toString());
            }
        }
        return null;
    }

    final HUDUpdaterService service;
}
