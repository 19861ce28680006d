/*
 * Timer task that, when it fires, logs and calls retryConnect on the HUD connection manager it was
 * created with.
 */
package com.garmin.android.obn.client.service.hud;

import android.util.Log;

import java.util.TimerTask;

/** Automatic reconnection. */
final class ReconnectTask extends TimerTask {
    ReconnectTask(HudConnectionManager manager) {
        connection = manager;
    }

    @Override
    public final void run() {
        Log.i(HudConnectionManager.TAG, "Delayed reconnection called");
        connection.retryConnect();
    }

    final HudConnectionManager connection;
}
