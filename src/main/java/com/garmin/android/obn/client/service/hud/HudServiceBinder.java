package com.garmin.android.obn.client.service.hud;

import android.os.Binder;

/**
 * Binder to provide access to the HUD service
 */
public final class HudServiceBinder extends Binder {

    public HudServiceBinder(HUDUpdaterService service) {
        this.service = service;
    }

    public final HUDUpdaterService getService() {
        return service;
    }

    final HUDUpdaterService service;
}
