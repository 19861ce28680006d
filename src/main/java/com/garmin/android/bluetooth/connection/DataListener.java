package com.garmin.android.bluetooth.connection;

import java.nio.ByteBuffer;

/**
 * Interface for listener of incoming data packets
 */
public interface DataListener {

	/**
	 * Called when data packet received
	 * 
	 * @param packet
	 *            Incoming data packet.
	 */
	void onDataReceived(ByteBuffer packet);

	/**
	 * Called when connection to the device is closed
	 */
	void onClosed();
}
