/*
 * Keeps one Bluetooth link to the device whose address AddressPreferences stores, runs device
 * discovery, and reports each outcome to a DeviceListener through onDeviceEvent. Both connect and
 * searchForClientDevices first call initBluetooth. It takes the default adapter, registers a
 * BluetoothStateReceiver for the broadcasts that flow needs, and asks the user to switch Bluetooth
 * on when it is off; releaseAdapter undoes this. A ConnectThread makes the socket and a
 * ConnectedThread then carries the data, and both report back through this object's
 * ConnectionListener and DataListener callbacks. When a link that was connecting or connected
 * fails or closes, the state goes back to STATE_START_CONNECTING and message 0 is queued on a
 * ConnectionRetryHandler, with a delay that grows once a cycle has run for 30 minutes.
 */
package com.garmin.android.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.DeviceListener;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.MessageLogger;
import com.garmin.android.command.DeviceInfo;
import com.garmin.android.bluetooth.exception.InvalidStateException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Bluetooth implementation of DeviceConnection built on a state machine held in state. connect
 * connects to the stored address and searchForClientDevices runs a device search. Every state change goes
 * through setState, and all callers of setState except the constructor hold this object's monitor.
 */
public final class BluetoothHardware implements ConnectionListener, DataListener, DeviceConnection {
	/**
	 * Thread for the connection attempt in progress. deviceConnect sets it; onConnected and
	 * deviceDisconnect clear it.
	 */
	private ConnectThread connectThread;
	/**
	 * Holds the open socket while connected. The private write copies this reference under the
	 * lock and writes through it outside the lock.
	 */
	private ConnectedThread connectedThread;
	DeviceListener listener;
	/**
	 * In this class only setState writes it.
	 */
	ConnectionState state;
	/**
	 * Last chunk delivered by onDataReceived, replaced on every arrival and returned as is by
	 * read.
	 */
	private ByteBuffer buffer;
	/**
	 * Zero means no retry cycle. scheduleRetry starts a cycle at 1, and after that only reconnect
	 * raises it, once the cycle is older than 30 minutes.
	 */
	private int retryCount = 0;
	/**
	 * Time in milliseconds when the current retry cycle began. It is zero when no cycle is
	 * running.
	 */
	private long retryStartTime = 0L;
	/**
	 * Non-null from a successful initBluetooth until releaseAdapter. connect and
	 * searchForClientDevices skip initialisation when it is set.
	 */
	private BluetoothAdapter bluetoothAdapter = null;
	BluetoothDevice connectedDevice = null;
	private BluetoothStateReceiver stateReceiver = null;
	MessageLogger logger = null;
	private final ConnectionRetryHandler retryHandler = new ConnectionRetryHandler(this);
	/**
	 * Bonded devices captured by startDiscovery, or null when there are none.
	 * handleDiscoveryFinished and stopDeviceSearch clear it.
	 */
	List<DeviceInfo> pairedDevices = null;
	/**
	 * startDiscovery sets it to a fresh empty list just before the scan starts.
	 */
	List<DeviceInfo> discoveredDevices = null;

	private Context context;

	public BluetoothHardware(Context context) {
		super();
		this.context = context;
		// The only setState call made without the monitor. The state starts at STATE_NONE, so
		// either connect or searchForClientDevices may be called first.
		this.setState(ConnectionState.STATE_NONE);
		return;
	}

	@Override
	public final synchronized void connect(final DeviceListener hardwareNotification) {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".connect(...)");
		}
		// stopDeviceSearch releases the adapter and resets the state to STATE_NONE, so a connect
		// made during a search passes the state check below.
		if (this.isSearching()) {
			this.stopDeviceSearch();
		}
		if (((this.state != ConnectionState.STATE_NONE) && (this.state != ConnectionState.STATE_END_DISCOVERING))) {
			throw new InvalidStateException(
				"Cannot execute connect(...): Expected STATE_NONE for bluetooth connection state, current:  \"" + this.state.toString() + "\"");
		}
		if (hardwareNotification == null) {
			throw new InvalidStateException("Cannot execute connect(...): IHardwareNotification parameter cannot be null");
		}
		this.setState(ConnectionState.STATE_START_CONNECTING);
		// Must be set before initBluetooth, which sends its NOT_AVAILABLE and NOT_ENABLED events
		// through this listener.
		this.listener = hardwareNotification;
		if (this.bluetoothAdapter == null) {
			try {
				// A false result means Bluetooth is off. initBluetooth has already set
				// STATE_WAITING_BLUETOOTH_STATE, sent NOT_ENABLED and left the receiver
				// registered, so no connection attempt starts here.
				if (!this.initBluetooth(false)) {
					return;
				}
			} catch (AdapterMissingException e) {
				return;
			} catch (ConnectionAccessException e) {
				// No activity could handle the enable request. The receiver registered a moment
				// ago is unregistered, and the listener hears NOT_ENABLED.
				this.releaseAdapter();
				this.listener.onDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED, EventStatus.NOT_ENABLED);
				return;
			}
		}
		else if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".connect(): The bluetooth was already initialized.");
		}
		this.deviceConnect();
		return;
	}

	@Override
	public final synchronized void searchForClientDevices(final DeviceListener hardwareNotification) {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".searchForClientDevices(...)");
		}
		// A repeat call while a search runs is allowed and keeps the current adapter and its
		// receivers.
		if (((this.state != ConnectionState.STATE_NONE) && (!this.isInDiscoveryState()))) {
			throw new InvalidStateException(
				"Cannot execute connect(...): Expected STATE_NONE for bluetooth connection state, current:  \"" + this.state.toString() + "\"");
		}
		if (hardwareNotification == null) {
			throw new InvalidStateException(
				"Cannot execute connect(...): IHardwareNotification parameter cannot be null");
		}
		// An adapter held from a connect has no discovery receivers, so it is initialised again.
		if (!this.isInDiscoveryState()) {
			this.releaseAdapter();
		}
		this.setState(ConnectionState.STATE_START_DISCOVERING);
		this.listener = hardwareNotification;
		if (this.bluetoothAdapter != null) {
			if (this.logger != null) {
				this.logger
					.infoWithTag(BluetoothHardware.TAG,
						".searchForClientDevices(): The bluetooth was already initialized.");
			}
		}
		else {
			try {
				if (!this.initBluetooth(true)) {
					// This overwrites the STATE_WAITING_BLUETOOTH_STATE that initBluetooth set, so
					// a search waiting for Bluetooth stays in a discovery state that
					// isInDiscoveryState recognises.
					this.setState(ConnectionState.STATE_WAITING_BLUETOOTH_STATE_FOR_SEARCH);
					return;
				}
			} catch (AdapterMissingException e) {
				return;
			} catch (ConnectionAccessException e) {
				return;
			}
		}
		// Reached only with an adapter held and Bluetooth on.
		this.startDiscovery();
		return;
	}

	@Override
	public final List getPairedDevices() {
		final List devices = new LinkedList();
		final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		if (defaultAdapter != null) {
			final Set pairedDevices = defaultAdapter.getBondedDevices();
			if (pairedDevices.size() > 0) {
				if (this.logger != null) {
					this.logger.infoWithTag(BluetoothHardware.TAG, ".searchForClientDevices()[Internal]: Found ["
						+ pairedDevices.size() + "] already paired devices.");
				}
				final Iterator iterator = pairedDevices.iterator();
				while (iterator.hasNext()) {
					final BluetoothDevice device = (BluetoothDevice) iterator.next();
					// Each entry carries the MAC address and the device name.
					// Ready is always false and enabled is true only for BOND_BONDED.
					final DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setReady(false);
					deviceInfo.setEnabled(((device.getBondState() == BluetoothDevice.BOND_BONDED) ? true : false));
					deviceInfo.setAddress(device.getAddress());
					deviceInfo.setName(device.getName());
					if (this.logger != null) {
						this.logger.infoWithTag(BluetoothHardware.TAG, ".retrievePairedClientDevices()[Internal]: Found already paired device: Name[" + deviceInfo.getName() + "]; Mac: [" + deviceInfo.getAddress() + "]");
					}
					devices.add(deviceInfo);
				}
			}
		}
		return devices;
	}

	@Override
	public final synchronized void stopDeviceSearch() {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".stopDeviceSearch()");
		}
		if (this.bluetoothAdapter != null) {
			if (this.bluetoothAdapter.isDiscovering()) {
				if (this.logger != null) {
					this.logger.infoWithTag(BluetoothHardware.TAG, ".stopDeviceSearch(): Cancel the current discovery process, if one already in progress!");
				}
				this.bluetoothAdapter.cancelDiscovery();
			}
		}
		this.releaseAdapter();
		this.pairedDevices = null;
		this.discoveredDevices = null;
		this.setState(ConnectionState.STATE_NONE);
		return;
	}

	@Override
	public final synchronized boolean isConnected() {
		return ((this.state == ConnectionState.STATE_CONNECTED) ? true : false);
	}

	@Override
	public final synchronized boolean isSearching() {
		return this.isInDiscoveryState();
	}

	@Override
	public final synchronized void disconnect() {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".disconnect()");
		}
		// Resets the retry counters and removes any queued retry message before the link is torn
		// down.
		this.cancelRetryCycle();
		if (((this.state == ConnectionState.STATE_START_CONNECTING)
			|| (this.state == ConnectionState.STATE_WAITING_BLUETOOTH_STATE)
			|| (this.state == ConnectionState.STATE_CONNECTING)
			|| (this.state == ConnectionState.STATE_CONNECTED)
			|| (this.state == ConnectionState.STATE_DISCONNECTING))) {
			// For the connect-side states this cancels both threads, sets STATE_NONE and, unless
			// the state was already STATE_NONE, sends USER_REQUEST to the listener.
			this.deviceDisconnect(DisconnectReason.USER_REQUEST);
		}
		else if (this.isInDiscoveryState()) {
			this.stopDeviceSearch();
		}
		// After stopDeviceSearch the adapter is already released, so here this call only logs.
		this.releaseAdapter();
		return;
	}

	@Override
	public final void write(final ByteBuffer data) {
		// The lock is held only for the state check, so the socket write in the private overload
		// runs without blocking the synchronized callbacks.
		boolean connected = false;
		synchronized (this) {
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG, ".send(...): data len:" + data.array().length);
			}
			if (this.state == ConnectionState.STATE_CONNECTED) {
				connected = true;
			}
			else if (this.logger != null) {
				this.logger.error(BluetoothHardware.TAG, ".send(...): Trying to send without being connected");
			}
		}
		if (connected) {
			// This sends the whole backing array, whatever the buffer's position and limit are.
			this.write(data.array());
		}
	}

	private void write(final byte[] data) {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".write(...): Data len: [" + data.length + "]");
		}
		final ConnectedThread thread;
		synchronized (this) {
			// Checked again under the lock because the state may have changed after the public
			// write released it.
			if (this.state != ConnectionState.STATE_CONNECTED) {
				if (this.logger != null) {
					this.logger.error(BluetoothHardware.TAG, ".write(...): Ignore the write request, no client device connected");
				}
				return;
			}
			thread = this.connectedThread;
		}
		try {
			// An IOException is only logged. The caller is not told that the write failed.
			thread.write(data);
		} catch (IOException e) {
			if (this.logger != null) {
				this.logger.error(BluetoothHardware.TAG, ".write(...): Exception: " + e.getMessage());
			}
		}
	}

	@Override
	public final synchronized ByteBuffer read() {
		// Null until the first onDataReceived.
		return this.buffer;
	}

	@Override
	public final synchronized void setDeviceInfo(final DeviceInfo deviceInfo) {
		if (this.logger != null) {
			this.logger.infoWithTag(
				BluetoothHardware.TAG,
				new StringBuilder(".setDevice(...)").append(" - Name: [").append(deviceInfo.getName())
						.append("]").append("; Address: [").append(deviceInfo.getAddress()).append("]").append("; Stat: [")
						.append(((deviceInfo.isEnabled()) ? "Paired]" : "Unpaired]")).toString());
		}
		// Only the address is persisted. The name and pairing status appear only in the log.
		AddressPreferences.saveAddress(this.context, deviceInfo.getAddress());
	}

	@Override
	public final DeviceInfo getDeviceInfo() {
		// Null when no address is stored; only the address is filled.
		DeviceInfo information = null;
		if (AddressPreferences.hasAddress(this.context)) {
			information = new DeviceInfo();
			information.setAddress(AddressPreferences.loadAddress(this.context));
		}
		return information;
	}

	@Override
	public final boolean hasStoredDevice() {
		return AddressPreferences.hasAddress(this.context);
	}

	@Override
	public final void clearStoredDevice() {
		AddressPreferences.clearAddress(this.context);
	}

	@Override
	public final void onClosed() {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, "ConnectedThread.Listener.connectionLost()");
		}
		// This first read is done without the lock. It skips closes caused by a local disconnect
		// (STATE_DISCONNECTING) and closes on an idle object.
		if ((this.state != ConnectionState.STATE_DISCONNECTING) && (this.state != ConnectionState.STATE_NONE)) {
			synchronized (BluetoothHardware.this) {
				// Only a link that was connecting or connected schedules a retry. The listener
				// hears LOST_CONNECTION in every state that gets this far.
				if (this.state == ConnectionState.STATE_CONNECTING || this.state == ConnectionState.STATE_CONNECTED) {
					this.setState(ConnectionState.STATE_START_CONNECTING);
					this.scheduleRetry();
				}
				this.notifyClient(DisconnectReason.CONNECTION_LOST);
			}
		}
		return;
	}

	@Override
	public final synchronized void onDataReceived(final ByteBuffer data) {
		final DeviceListener hardwareObserver = this.listener;
		if (hardwareObserver != null) {
			this.buffer = data;
			hardwareObserver.onDeviceEvent(DeviceEvent.DEVICE_DATA_AVAILABLE, EventStatus.UNKNOWN);
		}
		return;
	}

	@Override
	public final void onConnectionFailed() {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, "ConnectThread.Listener.connectionFailed()");
		}
		// Same pattern as onClosed, but the event is CLIENT_DEVICE_NOT_AVAILABLE. Unlike onClosed,
		// this also runs in STATE_NONE, where notifyClient still sends the event.
		if (this.state != ConnectionState.STATE_DISCONNECTING) {
			synchronized (BluetoothHardware.this) {
				if ((this.state == ConnectionState.STATE_CONNECTING || this.state == ConnectionState.STATE_CONNECTED)) {
					this.setState(ConnectionState.STATE_START_CONNECTING);
					this.scheduleRetry();
				}
				this.notifyClient(DisconnectReason.CANNOT_CONNECT);
			}
		}
		return;
	}

	@Override
	public final synchronized void onConnected(final BluetoothSocket socket, final BluetoothDevice device) {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, "ConnectThread.Listener.doneConnecting(...)");
		}
		// A socket that arrives when no attempt is pending, for example after disconnect, is
		// ignored.
		if (this.state == ConnectionState.STATE_CONNECTING) {
			// Cleared before deviceDisconnect so that call does not cancel the thread that just
			// delivered this socket.
			this.connectThread = null;
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG, ".connected(...)");
			}
			if (this.state == ConnectionState.STATE_CONNECTING) {
				this.cancelRetryCycle();
				// With INTERNAL_USE, any earlier ConnectedThread is stopped without an event. If
				// one existed, the state is left at STATE_DISCONNECTING, and the line below
				// replaces it.
				this.deviceDisconnect(DisconnectReason.INTERNAL_USE);
				this.connectedDevice = device;
				this.connectedThread = new ConnectedThread(socket, this, this.logger);
				// The state is CONNECTED before the thread starts, so writes and the thread's
				// callbacks see a live link.
				this.setState(ConnectionState.STATE_CONNECTED);
				this.connectedThread.start();
				this.listener.onDeviceEvent(DeviceEvent.DEVICE_CONNECTED, EventStatus.CLIENT_DEVICE_STORED);
			}
			else if (this.state != ConnectionState.STATE_DISCONNECTING) {
				throw new InvalidStateException("Current state: \"" + this.state.toString() + "\"");
			}
		}
		return;
	}

	/**
	 * Needs bluetoothAdapter to be non-null, which connect and initialised callers ensure. Without
	 * a stored address it ends at STATE_NONE and sends CLIENT_DEVICE_MISSING.
	 */
	private void deviceConnect() {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".deviceConnect()");
		}
		final String loadAddress = AddressPreferences.loadAddress(this.context);
		if (loadAddress != null) {
			// Reset connect thread and connected thread
			this.deviceDisconnect(DisconnectReason.INTERNAL_USE);
			this.connectedDevice = this.bluetoothAdapter.getRemoteDevice(loadAddress);
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG, ".deviceConnect(): Connecting to: "
					+ this.connectedDevice.toString() + "; Address: " + loadAddress);
			}
			this.connectThread = new ConnectThread(this.context, this.connectedDevice, this, this.logger);
			if (this.bluetoothAdapter.isDiscovering()) {
				this.bluetoothAdapter.cancelDiscovery();
			}
			// Set before start so that onConnected, which accepts a socket only in
			// STATE_CONNECTING, takes this attempt's result.
			this.setState(ConnectionState.STATE_CONNECTING);
			this.connectThread.start();
		}
		else {
			if (this.logger != null) {
				this.logger.error(BluetoothHardware.TAG, ".deviceConnect(): No stored device to connect!");
			}
			this.setState(ConnectionState.STATE_NONE);
			this.listener.onDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED, EventStatus.CLIENT_DEVICE_MISSING);
		}
		return;
	}

	/**
	 * With INTERNAL_USE it only stops the threads and clears connectedDevice, and the caller sets
	 * the next state. Any other reason ends at STATE_NONE and notifies the listener unless the
	 * state was already STATE_NONE.
	 */
	void deviceDisconnect(final DisconnectReason reason) {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".deviceDisconnect(" + reason.toString() + ")");
		}
		// Saved before STATE_DISCONNECTING overwrites it, so the notify decision uses the state as
		// it was on entry.
		final ConnectionState previousState = this.state;
		if ((this.connectThread != null) || (this.connectedThread != null)) {
			// Set before cancelling. onClosed and onConnectionFailed skip STATE_DISCONNECTING, so
			// the cancelled threads' callbacks do not queue a retry.
			this.setState(ConnectionState.STATE_DISCONNECTING);
			if (this.connectThread != null) {
				if (this.logger != null) {
					this.logger.infoWithTag(BluetoothHardware.TAG, ".deviceDisconnect(): Stop ConnectThread");
				}
				this.connectThread.cancel();
				this.connectThread = null;
			}
			if (this.connectedThread != null) {
				if (this.logger != null) {
					this.logger.infoWithTag(BluetoothHardware.TAG, ".deviceDisconnect(): Stop ConnectedThread");
				}
				this.connectedThread.cancel();
				this.connectedThread = null;
			}
		}
		this.connectedDevice = null;
		if (reason != DisconnectReason.INTERNAL_USE) {
			this.setState(ConnectionState.STATE_NONE);
			if (previousState != ConnectionState.STATE_NONE) {
				this.notifyClient(reason);
			}
		}
		return;
	}

	public final void reconnect() {
		synchronized (this) {
			// Once a cycle is more than 30 minutes old, each call raises retryCount, and
			// scheduleRetry squares it for the next delay. For example, a count of 5 gives 25000
			// ms.
			if ((this.retryCount > 0) && ((System.currentTimeMillis() - this.retryStartTime) > 30 * 60 * 1000)) {
				this.retryCount++;
			}
			this.deviceConnect();
		}
	}

	/**
	 * Looks up setTrust and setPairingConfirmation by reflection. A missing method, a refused call
	 * or a null connectedDevice ends in the catch and returns false.
	 */
	boolean confirmPairing(final BluetoothDevice device) {
		boolean isPaired = false;
		try {
			final Method setTrustMethod = device.getClass().getMethod("setTrust", boolean.class);
			setTrustMethod.invoke(device, true);
			final Method confirmPairingMethod = this.connectedDevice.getClass().getMethod("setPairingConfirmation",
				boolean.class);
			isPaired = (Boolean) confirmPairingMethod.invoke(this.connectedDevice, true);
		} catch (Exception e) {
		}
		return isPaired;
	}

	/**
	 * Returns true when Bluetooth is on. Returns false after asking the user to enable it, in
	 * which case the state is STATE_WAITING_BLUETOOTH_STATE and NOT_ENABLED has been sent. With no
	 * adapter it sends NOT_AVAILABLE, sets STATE_NONE and throws AdapterMissingException. It needs
	 * listener to be set.
	 */
	private boolean initBluetooth(final boolean searchForDevices) {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".init()");
		}
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (this.bluetoothAdapter == null) {
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG, ".init(): Bluetooth device missing...?!");
			}
			this.setState(ConnectionState.STATE_NONE);
			this.listener.onDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED, EventStatus.NOT_AVAILABLE);
			throw new AdapterMissingException(this);
		}
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG,
				new StringBuilder(".init(): Register for bluetooth notifications: [").append((searchForDevices) ? "DISCOVERY" : "CONNECTED").append("]").toString());
		}
		// One receiver instance is registered for every filter, so the single unregisterReceiver
		// in releaseAdapter removes all of them.
		this.stateReceiver = new BluetoothStateReceiver(this);
		// A search listens for discovery start, found devices and discovery end. A connect listens
		// for bond-state changes instead.
		if (searchForDevices) {
			this.context.registerReceiver(this.stateReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
			this.context.registerReceiver(this.stateReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_STARTED));
			this.context.registerReceiver(this.stateReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		}
		else {
			this.context.registerReceiver(this.stateReceiver, new IntentFilter(
				BluetoothDevice.ACTION_BOND_STATE_CHANGED));
		}
		// Both flows listen for the adapter turning on or off.
		this.context.registerReceiver(this.stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		boolean isEnabled = true;
		if (!this.bluetoothAdapter.isEnabled()) {
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG,
					".init(): Bluetooth is not enabled. Request system to notify user...");
			}
			// Same action string as BluetoothAdapter.ACTION_REQUEST_ENABLE.
			final Intent enableBluetooth = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
			isEnabled = false;
			try {
				// Set before startActivity so the failure path below can put STATE_NONE back.
				this.setState(ConnectionState.STATE_WAITING_BLUETOOTH_STATE);
				this.context.startActivity(enableBluetooth);
			} catch (ActivityNotFoundException e) {
				if (this.logger != null) {
					this.logger.warnWithTag(BluetoothHardware.TAG, ".init(): Activate Bluetooth Intent exception:" + e.getMessage());
				}
				this.setState(ConnectionState.STATE_NONE);
				throw new ConnectionAccessException(this);
			}
			this.listener.onDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED, EventStatus.NOT_ENABLED);
		}
		return isEnabled;
	}

	private void releaseAdapter() {
		// Clearing bluetoothAdapter makes the next connect or search run initBluetooth again.
		if (this.bluetoothAdapter != null) {
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG,
					".term(): Unregistering from Bluetooth state notification");
			}
			if (this.stateReceiver != null) {
				this.context.unregisterReceiver(this.stateReceiver);
				this.stateReceiver = null;
			}
			this.bluetoothAdapter = null;
		}
		else if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".term(): Bluetooth is not initialized");
		}
		return;
	}

	/**
	 * Needs an adapter to be held. A scan already running is cancelled so this one starts fresh.
	 * The bonded devices are captured and the discovered list is emptied before the scan starts,
	 * so results from it land in the new list.
	 */
	final void startDiscovery() {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".searchForClientDevices()[Internal]");
		}
		if (this.bluetoothAdapter.isDiscovering()) {
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG, ".searchForClientDevices()[Internal]: Bluetooth device searching, cancel discovering!");
			}
			this.bluetoothAdapter.cancelDiscovery();
		}
		this.setState(ConnectionState.STATE_DISCOVERING);
		// The listener hears STARTED before the scan is requested.
		this.listener.onDeviceEvent(DeviceEvent.DEVICE_SEARCH_STATUS_CHANGED, EventStatus.STARTED);
		final List pairedDevices = getPairedDevices();
		this.pairedDevices = (pairedDevices.size() == 0) ? null : pairedDevices;
		this.discoveredDevices = new LinkedList();
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".searchForClientDevices(): Start bluetooth client devices discovery");
		}
		this.bluetoothAdapter.startDiscovery();
		return;
	}

	/**
	 * Performs no transition checks. Any state may follow any other, so callers decide which moves
	 * are valid.
	 */
	void setState(final ConnectionState state) {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, "State changed from [" + this.state + "] to -> ["
				+ state + "]");
		}
		this.state = state;
		return;
	}

	private void notifyClient(final DisconnectReason discReason) {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".notifyClient(" + discReason.toString() + ")");
		}
		// Maps the reason to a DEVICE_DISCONNECTED event: CONNECTION_LOST to LOST_CONNECTION,
		// CANNOT_CONNECT to CLIENT_DEVICE_NOT_AVAILABLE, USER_REQUEST to USER_REQUEST, and
		// anything else to UNKNOWN. INTERNAL_USE or a null listener sends nothing.
		if ((discReason != DisconnectReason.INTERNAL_USE) && (this.listener != null)) {
			DeviceEvent status = DeviceEvent.DEVICE_DISCONNECTED;
			EventStatus reason = EventStatus.UNKNOWN;
			switch (discReason) {
			case CONNECTION_LOST:
				reason = EventStatus.LOST_CONNECTION;
				break;
			case CANNOT_CONNECT:
				reason = EventStatus.CLIENT_DEVICE_NOT_AVAILABLE;
				break;
			case USER_REQUEST:
				reason = EventStatus.USER_REQUEST;
				break;
			case INTERNAL_USE:
				return; // NOP
			default:
				if (this.logger != null) {
					this.logger.warnWithTag(BluetoothHardware.TAG, ".notifyClient(...): Unhandled DisconnectReason" + discReason.toString());
				}
				break;
			}
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG, ".hardwareStatus(...) - Notify client: Status["
					+ status.toString() + "]; Reason[" + reason.toString() + "]");
			}
			this.listener.onDeviceEvent(status, reason);
		}
		return;
	}

	@Override
	public final void setLogger(final MessageLogger logger) {
		// The switch is logged through the previous logger, so the first logger that is set
		// records no such line.
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".setLogger(...): New logger registered. "
				+ logger.getClass().getName() + "; Android info: [Release:" + Build.VERSION.RELEASE + "; SDK: "
				+ Build.VERSION.SDK_INT + "; Name: " + Build.MODEL + "]");
		}
		this.logger = logger;
		return;
	}

	private void scheduleRetry() {
		int retryInterval = 0;
		// The first failure of a cycle records the start time and sets the count to 1.
		if (this.retryCount <= 0) {
			if (this.logger != null) {
				this.logger.infoWithTag(BluetoothHardware.TAG, ".enableRetryCycle(): Enable connection retry cycle!");
			}
			this.retryStartTime = System.currentTimeMillis();
			this.retryCount = 1;
		}
		// Retry immediately during the first 30 minutes, then back off quadratically
		if ((System.currentTimeMillis() - this.retryStartTime) > (30 * 60 * 1000)) {
			// For example, retryCount 3 gives 9000 ms. From 25 upward the square exceeds the cap
			// (25 gives 625000 ms), so the delay stays at 600000 ms.
			final int retry = Math.max(this.retryCount, 1);
			retryInterval = (int) Math.pow(retry, 2) * 1000;
			if (retryInterval > 600000) {
				retryInterval = 600000; // 10 min
			}
		}
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".enableRetryCycle(): Enqueue \"Connection Retry Message\" after: "
				+ retryInterval + " ms; [" + (System.currentTimeMillis() - this.retryStartTime) / 1000.0 + "] seconds");
		}
		// A delay of 0 queues the message at once. cancelRetryCycle removes it by the same code,
		// 0.
		this.retryHandler.sendEmptyMessageDelayed(0, retryInterval);
	}

	final void cancelRetryCycle() {
		if (this.logger != null) {
			this.logger.infoWithTag(BluetoothHardware.TAG, ".cancelRetryCycle(): Stop \"Connection Retry Message\"! Connection retry duration: [" + (System.currentTimeMillis() - this.retryStartTime) / 1000.0 + "] seconds");
		}
		// Zeroing the count makes the next scheduleRetry start a new cycle with a new start time.
		this.retryCount = 0;
		this.retryStartTime = 0l;
		this.retryHandler.removeMessages(0);
		return;
	}

	/**
	 * The paired devices left over from a search have been reported; the list is dropped.
	 */
	static void handleDiscoveryFinished(final BluetoothHardware hardware) {
		hardware.pairedDevices = null;
	}

	/**
	 * Covers the four search states, including the search's own Bluetooth wait.
	 * STATE_WAITING_BLUETOOTH_STATE belongs to connect and is not one of them.
	 */
	final boolean isInDiscoveryState() {
		return ((this.state == ConnectionState.STATE_START_DISCOVERING
			|| this.state == ConnectionState.STATE_DISCOVERING
			|| this.state == ConnectionState.STATE_WAITING_BLUETOOTH_STATE_FOR_SEARCH || this.state == ConnectionState.STATE_END_DISCOVERING) ? true
			: false);
	}

	@Override
	public final String toString() {
		// Returns the stored address, or an empty string when none is stored.
		final String address = AddressPreferences.loadAddress(this.context);
		return ((address == null) ? "" : address);
	}

	private static final String TAG = "AndroidBtHw";
}
