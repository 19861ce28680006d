/*
 * Top-level service: start it on a DeviceConnection with a DeviceListener, then send commands,
 * register result handlers, run a firmware update from a main and a backup binary, and read
 * progress as a float.
 */
package com.garmin.android.command;

public interface DeviceService {
	void setLogger(MessageLogger logger);
	
	void start(DeviceConnection deviceConnection, DeviceListener deviceListener);
	
	void updateFirmware(DeviceConnection deviceConnection, DeviceListener deviceListener, String mainBinary, String backupBinary);
	
	void sendCommand(Command command);
	
	boolean isConnected();
	
	boolean registerHandler(CommandResultHandler commandResultHandler);

	void stop();

	float getProgress();
}
