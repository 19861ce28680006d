package com.garmin.android.bluetooth.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/**
 * Methods to be implemented by class listening to connection events.
 */
public interface ConnectionListener {

	/**
	 * Called when connection made
	 * 
	 * @param socket
	 *            socket connected to
	 * @param connectedDevice
	 *            bluetooth device connected to
	 */
	void onConnected(BluetoothSocket socket, final BluetoothDevice connectedDevice);

	/**
	 * Called when the connection attempt fails
	 */
	void onConnectionFailed();
}
