package com.garmin.android.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.garmin.android.command.MessageLogger;

import java.io.IOException;
import java.util.UUID;

/**
 * This thread opens an RFCOMM (serial port profile) socket to the device and
 * hands it to the listener, or reports the failure. A cancelled thread
 * reports nothing.
 */
final class ConnectThread extends Thread {
	/** Log tag */
	private static final String LOG_TAG = "ConnectThread";

	/** Well-known serial port profile service id */
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/** The device to connect to */
	private final BluetoothDevice device;

	/** Receives the socket or the failure */
	private final ConnectionListener listener;

	/** The message logger, may be null */
	private final MessageLogger logger;

	/** The socket being connected */
	private BluetoothSocket socket = null;

	/** Set by cancel */
	private volatile boolean cancelled = false;

	ConnectThread(final Context context, final BluetoothDevice bluetoothDevice,
			final ConnectionListener connectionListener, final MessageLogger pLogger) {
		super("ConnectThread");
		this.device = bluetoothDevice;
		this.listener = connectionListener;
		this.logger = pLogger;
	}

	@Override
	public final void run() {
		if (logger != null) {
			logger.infoWithTag(LOG_TAG, ".run(): connecting to " + device.getAddress());
		}
		try {
			final BluetoothSocket connecting = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
			synchronized (this) {
				socket = connecting;
				if (cancelled) {
					connecting.close();
					return;
				}
			}
			// An ongoing inquiry slows the connection down
			final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null && adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
			connecting.connect();
		} catch (IOException e) {
			if (logger != null) {
				logger.warnWithTag(LOG_TAG, ".run(): Failed to connect: " + e.getMessage());
			}
			closeSocket();
			if (!cancelled) {
				listener.onConnectionFailed();
			}
			return;
		}
		if (!cancelled) {
			listener.onConnected(socket, device);
		}
	}

	/**
	 * Stops a connect in progress by closing its socket.
	 */
	final void cancel() {
		if (logger != null) {
			logger.infoWithTag(LOG_TAG, ".cancel()");
		}
		cancelled = true;
		closeSocket();
	}

	private synchronized void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				if (logger != null) {
					logger.error(LOG_TAG, ".cancel(): Failed to close the socket: " + e.getMessage());
				}
			}
		}
	}
}
