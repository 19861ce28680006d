package com.garmin.android.bluetooth.connection;

import android.content.Context;

import com.garmin.android.command.DeviceConnection;

/**
 * This is the central access point for obtaining the HUD connection.
 * <p>
 * The {@link ConnectionManagerFactory} hands out a single shared
 * {@link DeviceConnection} instance.
 */
public final class ConnectionManagerFactory {

	/** The singleton instance of {@link DeviceConnection} */
	private static BluetoothHardware instance = null;

	/**
	 * Returns the device connection, creating it with the specified context
	 * on the first call.
	 * 
	 * @param context
	 *            A valid context to access the Android platform
	 * 
	 * @return A {@link DeviceConnection} instance
	 */
	public static DeviceConnection getInstance(final Context context) {
		// Only the first call's context is used; later calls return the same instance whatever
		// context they pass.
		if (instance == null) {
			instance = new BluetoothHardware(context);
		}
		
		return instance;
	}
}
