package com.garmin.android.command;

/**
 * ServiceHolder hands out HudManager as the shared implementation.
 */
public interface DeviceService {
	void setLogger(MessageLogger logger);
	
	void startSearch(DeviceConnection deviceConnection, DeviceListener deviceListener);
	
	void startSearchFor(DeviceConnection deviceConnection, DeviceListener deviceListener, String manufacturer, String deviceName);
	
	void sendCommand(Command command);
	
	boolean isSupported();
	
	boolean registerHandler(CommandResultHandler commandResultHandler);

	void stop2();

	float getProgress();
}
