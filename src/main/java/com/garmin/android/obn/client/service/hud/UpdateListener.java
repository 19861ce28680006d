/*
 * Callbacks that report the outcome of a firmware update check: an offer, no update, or a device
 * error.
 */
package com.garmin.android.obn.client.service.hud;

import com.garmin.mapdata.SyncResponse;

public interface UpdateListener {
    void onFirmwareAvailable(SyncResponse aSyncResponse);

    void onUpdateUnavailable();

    void onDeviceError();
}
