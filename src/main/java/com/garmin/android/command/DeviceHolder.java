/*
 * Hands out one shared NetworkHwInterface as the DeviceConnection, created on the first getDevice
 * call and reused afterwards.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.NetworkHwInterface;

public final class DeviceHolder {
	
    private static NetworkHwInterface device = null;

    public static DeviceConnection getDevice() {
		if (device == null) {
			device = new NetworkHwInterface();
		}
		return device;
    }
}
