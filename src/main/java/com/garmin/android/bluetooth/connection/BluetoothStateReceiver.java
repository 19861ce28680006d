/*
 * Turns Bluetooth broadcasts into state changes on the owning BluetoothHardware and into callbacks
 * on its listener, dispatching on the intent action. Adapter on/off drops or resumes connections
 * and searches through the manager's state field. During a search, each found device is reported,
 * remembered in discoveredDevices and struck from pairedDevices. When the search finishes, the
 * paired devices left over are reported, the list is emptied and the manager is told. Bond changes
 * on the connected device trigger pairing confirmation.
 */
package com.garmin.android.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.DeviceInfo;

import java.util.Iterator;

/**
 * Receives notification regarding Bluetooth state change, device discovery
 * state change, and bonding.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
	/** Log tag */
	private static final String LOG_TAG = "AndroidBtHw";

	/** The Connection Manager */
	private final BluetoothHardware connection;

	/**
	 * Constructor
	 * 
	 * @param manager
	 *            The Connection Manager parent object
	 */
	public BluetoothStateReceiver(final BluetoothHardware manager) {
		// Every branch reads and changes this manager's fields directly. The logger is
		// null-checked each time, but listener is used unchecked.
		this.connection = manager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (this.connection.logger != null) {
			this.connection.logger.infoWithTag(LOG_TAG,
					"BluetoothNotificationHandler.onReceive(...): Action:"
							+ action);
		}

		// When the Bluetooth adapter changes state
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// With Integer.MIN_VALUE as the default, a missing extra matches no case and the
			// broadcast is only logged.
			final int adapterState = intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);

			if (this.connection.logger != null) {
				this.connection.logger.infoWithTag(LOG_TAG,
						"Bluetooth state changed: " + adapterState);
			}

			switch (adapterState) {
			case BluetoothAdapter.STATE_OFF:
				// Drop any active or pending connection
				synchronized (this.connection) {
					// Holding the manager's lock keeps this check and teardown atomic;
					// ConnectionRetryHandler takes the same lock before calling reconnect, so a
					// retry cannot interleave with it.
					if (this.connection.state == ConnectionState.STATE_CONNECTING
							|| this.connection.state == ConnectionState.STATE_CONNECTED
							|| this.connection.state == ConnectionState.STATE_START_CONNECTING) {

						// Only STATE_START_CONNECTING calls cancelRetryCycle before the
						// disconnect; the two other states go straight to it.
						if (this.connection.state == ConnectionState.STATE_START_CONNECTING) {
							this.connection.cancelRetryCycle();
						}
						this.connection.deviceDisconnect(
								DisconnectReason.CONNECTION_LOST);
						// This state is what lets the STATE_ON branch below call reconnect once
						// the adapter returns.
						this.connection
								.setState(ConnectionState.STATE_WAITING_BLUETOOTH_STATE);
					}
				}

				// Sent outside the lock and for every STATE_OFF broadcast, even when no connection
				// was active.
				this.connection.listener.onDeviceEvent(
						DeviceEvent.DEVICE_STATUS_CHANGED,
						EventStatus.WAS_TURNED_OFF);
				break;
			case BluetoothAdapter.STATE_ON:
				// Resume a pending search or connection
				this.connection.listener.onDeviceEvent(
						DeviceEvent.DEVICE_STATUS_CHANGED,
						EventStatus.WAS_TURNED_ON);

				// The turned-on event always goes out first; only these two waiting states resume
				// work, and any other state stays as it is.
				if (this.connection.state == ConnectionState.STATE_WAITING_BLUETOOTH_STATE_FOR_SEARCH) {
					this.connection.startDiscovery();
				} else if (this.connection.state == ConnectionState.STATE_WAITING_BLUETOOTH_STATE) {
					this.connection.reconnect();
				}
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				this.connection.listener.onDeviceEvent(
						DeviceEvent.DEVICE_STATUS_CHANGED,
						EventStatus.IS_TURNING_OFF);
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				this.connection.listener.onDeviceEvent(
						DeviceEvent.DEVICE_STATUS_CHANGED,
						EventStatus.IS_TURNING_ON);
				break;
			}
		} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// When discovery finds a device - Get the BluetoothDevice object
			// from the Intent
			final BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// A broadcast without a device extra is logged as an error and otherwise ignored.
			if (device != null) {
				if (this.connection.logger != null) {
					this.connection.logger
							.infoWithTag(
									LOG_TAG,
									"BluetoothNotificationHandler.onReceive(...): Found new device [N: "
											+ device.getName()
											+ "; M: "
											+ device.getAddress()
											+ "; C: "
											+ (device.getBluetoothClass() == null ? "null"
													: device
															.getBluetoothClass()
															.toString())
											+ "; B: "
											+ device.getBondState() + "]");
				}

				// Report the device to the listener as found or updated
				if (this.connection.isInDiscoveryState()) {
					// Sightings outside the discovery states are only logged.
					final String mac = device.getAddress();
					if (mac != null) {
						final DeviceInfo info = new DeviceInfo();
						info.setReady(true);
						// Enabled here means the device is already bonded.
						info.setEnabled(device.getBondState() == BluetoothDevice.BOND_BONDED);
						info.setAddress(mac);
						final String name = device.getName();
						// A null name becomes an empty string, so the listener never sees a null
						// name.
						info.setName(name == null ? "" : name);
						// Lower-casing plus compareToIgnoreCase makes AA:BB and aa:bb count as the
						// same device.
						final String discoveredMacLower = mac.toLowerCase();
						boolean isNew = true;

						// A repeat sighting is reported again but not recorded; when
						// discoveredDevices is null every sighting counts as new and none is
						// recorded.
						if (this.connection.discoveredDevices != null
								&& this.connection.discoveredDevices.size() > 0) {
							for (final DeviceInfo deviceInfo : this.connection.discoveredDevices) {
								final String oldMac = deviceInfo.getAddress();
								if (oldMac != null
										&& discoveredMacLower
												.compareToIgnoreCase(oldMac) == 0) {
									isNew = false;
									break;
								}
							}
						}
						// Notify the listener with the new device
						if (isNew) {
							this.connection.listener.onDeviceFound(info);
							if (this.connection.discoveredDevices != null) {
								this.connection.discoveredDevices.add(info);
							}
						} else {
							this.connection.listener.onDeviceFound(info);
						}

						// Remove the discovered device from the paired
						// devices list.
						if (this.connection.pairedDevices != null
								&& this.connection.pairedDevices.size() > 0) {
							// Removing through the iterator lets the loop keep going after a
							// match, so every entry with that address is dropped. Any exception is
							// logged and swallowed, leaving the rest of the list unchecked.
							try {
								// If pairedDevices holds A and B and the search finds A, A is
								// removed here, so the finish branch reports only B.
								for (final Iterator<DeviceInfo> iter = this.connection.pairedDevices
										.iterator(); iter.hasNext();) {
									final String deviceMac = iter.next().getAddress();
									if (deviceMac != null
											&& discoveredMacLower
													.compareToIgnoreCase(deviceMac) == 0) {
										iter.remove();
									}
								}
							} catch (final Exception ex) {
								if (this.connection.logger != null) {
									this.connection.logger
											.warnWithTag(
													LOG_TAG,
													"BluetoothNotificationHandler.onReceive(...): Exception while checking for already paired devices: "
															+ ex.getMessage());
								}
							}
						}
					} else {
						if (this.connection.logger != null) {
							this.connection.logger
									.warnWithTag(
											LOG_TAG,
											"BluetoothNotificationHandler.onReceive(...): The device reports null MAC address");
						}
					}
				}
			} else {
				if (this.connection.logger != null) {
					this.connection.logger.error(
							LOG_TAG,
							"BluetoothNotificationHandler.onReceive(...): no device attached to parcelable: "
									+ BluetoothDevice.EXTRA_DEVICE.toString());
				}
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			// When discovery starts
			if (this.connection.state == ConnectionState.STATE_END_DISCOVERING) {
				// A start broadcast is acted on only when it arrives in STATE_END_DISCOVERING; in
				// any other state it changes nothing and sends no event.
				this.connection.setState(ConnectionState.STATE_DISCOVERING);
				this.connection.listener.onDeviceEvent(
							DeviceEvent.DEVICE_SEARCH_STATUS_CHANGED,
							EventStatus.STARTED);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// When discovery is finished
			if (this.connection.pairedDevices != null) {
				// Report the paired devices that discovery did not find
				if (this.connection.pairedDevices.size() > 0) {
					for (final DeviceInfo device : this.connection.pairedDevices) {
						this.connection.listener.onDeviceFound(device);
					}
				}

				// Empty the list
				this.connection.pairedDevices.clear();
				
				// Called only when pairedDevices exists, and after it was emptied.
				BluetoothHardware.handleDiscoveryFinished(this.connection);
			}

			// The ENDED event below is sent whatever the state, but the state moves only out of a
			// discovery state.
			if (this.connection.isInDiscoveryState()) {
				this.connection
						.setState(ConnectionState.STATE_END_DISCOVERING);
			}

			this.connection.listener.onDeviceEvent(
						DeviceEvent.DEVICE_SEARCH_STATUS_CHANGED,
						EventStatus.ENDED);
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			final BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null) {
				// Bond changes for any device other than the connected one are ignored.
				if (this.connection.connectedDevice != null
						&& device.equals(this.connection.connectedDevice)) {
					// BluetoothDevice.ERROR as the default keeps a missing extra from matching
					// BOND_BONDING.
					final int state = intent.getIntExtra(
							BluetoothDevice.EXTRA_BOND_STATE,
							BluetoothDevice.ERROR);
					if (state == BluetoothDevice.BOND_BONDING) {
						// Only the move into BOND_BONDING triggers confirmation; BONDED and NONE
						// do nothing.
						this.connection.confirmPairing(device);
					}
				}
			}
		}
	}
}
