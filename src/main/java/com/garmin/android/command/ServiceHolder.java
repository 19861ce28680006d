/*
 * Hands out one shared HudManager as the DeviceService, created on the first getService call.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.HudManager;

public final class ServiceHolder {
    private static HudManager service = null;

    public static DeviceService getService() {
		if (service == null) {
			service = new HudManager();
		}
		return service;
    }
}
