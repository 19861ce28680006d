/*
 * Link to the device: searching and pairing through a DeviceListener, connecting and
 * disconnecting, raw ByteBuffer reads and writes, and holding the DeviceInfo of the current
 * device.
 */
package com.garmin.android.command;

import java.nio.ByteBuffer;
import java.util.List;

public interface DeviceConnection {
	void stopDeviceSearch();
	void setLogger(MessageLogger logger);
	void connect(DeviceListener deviceListener);
	void write(ByteBuffer buffer);
	void searchForClientDevices(DeviceListener deviceListener);
	boolean isConnected ();
	boolean isSearching ();
	void disconnect();
	ByteBuffer read();
	boolean hasStoredDevice ();
	void clearStoredDevice();
	List getPairedDevices();
	DeviceInfo getDeviceInfo();
	void setDeviceInfo(DeviceInfo deviceInfo);
}
