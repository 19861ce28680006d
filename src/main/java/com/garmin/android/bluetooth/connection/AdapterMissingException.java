/*
 * Unchecked exception that BluetoothHardware.initBluetooth throws when the device has no default
 * Bluetooth adapter.
 */
package com.garmin.android.bluetooth.connection;

final class AdapterMissingException extends RuntimeException {
	AdapterMissingException(final BluetoothHardware bluetoothHardware) {
		super();
		this.owner = bluetoothHardware;
		return;
	}

	final BluetoothHardware owner;
}
