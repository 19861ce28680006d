/*
 * Timer task that logs and then calls stopSelf on the service, so scheduling it on a Timer stops
 * the service after that delay.
 */
package com.garmin.android.obn.client.service.hud;

import android.util.Log;

import java.util.TimerTask;

/**
 * Delayed stop of the Service object.
 */
final class HudStopTask extends TimerTask {
    HudStopTask(HUDUpdaterService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Log.i(HUDUpdaterService.TAG, "Delayed stop Service");
        service.stopSelf();
    }

    final HUDUpdaterService service;
}
