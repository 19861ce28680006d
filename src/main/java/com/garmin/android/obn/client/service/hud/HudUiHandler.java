/*
 * Handler bound to the service that turns message codes into updater control: 100 starts the
 * updater, 200 stops it and clears the HUD screen, 300 checks the device.
 */
package com.garmin.android.obn.client.service.hud;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/** Handles enabling and disabling of the updater runnable. */
final class HudUiHandler extends Handler {
    HudUiHandler(final HUDUpdaterService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Dispatches on what, unlike the firmware handler, which uses arg1.
        switch (msg.what) {
            case 100:
                Log.d("HUDUIHandler", "START_UPDATER_THREAD");
                HUDUpdaterService.startUpdater(service);
                break;

            case 200:
                Log.d("HUDUIHandler", "STOP_UPDATER_THREAD");
                HUDUpdaterService.stopUpdater(service);
                service.clearScreen();
                break;

            case 300:
                HUDUpdaterService.checkDevice(service);
                break;

            // Any other code is logged as an error and otherwise ignored.
            default:
                Log.e("HUDUIHandler", (new StringBuilder())
                        .append("Invalid message: ").append(msg.what).toString());
                break;
        }
    }

    final HUDUpdaterService service;
}
