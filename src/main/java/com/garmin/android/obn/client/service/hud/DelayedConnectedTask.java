/*
 * Timer task that, when it fires, sets the application-wide HUD manager's state to CONNECTED and
 * posts message 100 to the service's uiHandler, the code HudUiHandler uses to start the updater.
 */
package com.garmin.android.obn.client.service.hud;

import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;

import java.util.TimerTask;

/**
 * Delayed device connected notification.
 */
final class DelayedConnectedTask extends TimerTask {
    DelayedConnectedTask(HUDUpdaterService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Log.i(HUDUpdaterService.TAG, "Delayed device connected");
        GarminMobileApplication.getHudManager().setConnectionState(HudConnectionState.CONNECTED);
        service.uiHandler.sendMessage(service.uiHandler.obtainMessage(100));
    }

    final HUDUpdaterService service;
}
