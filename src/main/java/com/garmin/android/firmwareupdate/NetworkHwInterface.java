/*
 * Provides a DeviceConnection over a TCP socket to a target given as "host:port". connect leaves
 * STATE_NONE and starts a ConnectionThread, which opens the socket and streams through
 * connectSocket and then watches the input. disconnect sets the stop flag, closes the streams and
 * socket, stops the thread and resets the state. write sends whole buffers only while
 * STATE_CONNECTED, and connection changes reach the listener through notifyClient and
 * notifyStatus. socket, the streams and state are shared with the connection thread, which changes
 * them through connectSocket and setState.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.DeviceListener;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.MessageLogger;
import com.garmin.android.command.DeviceInfo;
import com.garmin.android.device.exception.InvalidStateException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * TCP-socket DeviceConnection. setDeviceInfo supplies the "host:port" target, connect starts a
 * ConnectionThread that connects and watches the socket, and disconnect stops it.
 */
public final class NetworkHwInterface implements DeviceConnection {
    private static final String TAG = "NetworkHdwInterface";
    /**
     * read() wraps this array on every call, without copying it.
     */
    private static final byte[] PREAMBLE = new byte[] {16, 6, 1, 123, 126, 16, 3};
    /**
     * Created by connectSocket on the connection thread and set to null by disconnect; the streams
     * below follow the same lifecycle.
     */
    Socket socket;
    DataOutputStream outputStream;
    DataInputStream inputStream;
    MessageLogger logger;
    /**
     * Changed only through setState, by the caller's thread and by the connection thread.
     */
    ConnectionState state;
    /**
     * An empty address or a port of 0 means no stored target, as hasStoredDevice checks.
     */
    String address = "";
    int port = 0;
    /**
     * Set by connect. While it is null, events are only logged.
     */
    DeviceListener callback;
    private boolean stopRequested = false;
    /**
     * Guards only stopRequested, which the connection thread polls outside this object's monitor.
     */
    private Object stateLock = new Object();
    /**
     * Holds the thread started by connect until disconnect has joined it.
     */
    private ConnectionThread connectionThread = null;
    public NetworkHwInterface() {
        // Starting in STATE_NONE lets the first connect pass its state check.
        setState(ConnectionState.STATE_NONE);
    }
    @Override
    public List getPairedDevices() {
        // A socket target has no paired-device list, so callers get null.
        return null;
    }
    @Override
    public void stopDeviceSearch() {
    }
    @Override
    public synchronized void connect(DeviceListener l) {
        String message;
        // Any other state throws. After a retried connection ends the thread in
        // STATE_DISCONNECTING, connect keeps throwing until disconnect resets the state.
        if (state != ConnectionState.STATE_NONE) {
            message = "Cannot execute connect(...): Expected STATE_NONE for bluetooth connection state, current:"
                                + "  \""
                                + state.toString()
                                + "\"";
            throw new InvalidStateException(message);
        }
        // Set under this object's monitor before the thread starts, so a concurrent connect sees
        // the new state and throws.
        setState(ConnectionState.STATE_START_CONNECTING);
        // Assigned before start so the thread's first DEVICE_CONNECTED reaches this listener.
        callback = l;
        connectionThread = new ConnectionThread(this);
        connectionThread.start();
    }
    @Override
    public void searchForClientDevices(DeviceListener paramDeviceListener) {
    }
    @Override
    public synchronized boolean isConnected() {
        // STATE_START_CONNECTING and STATE_CONNECTING both count as not connected.
        return ConnectionState.STATE_CONNECTED == state;
    }
    @Override
    public boolean isSearching() {
        return false;
    }
    @Override
    public synchronized void disconnect() {
        try {
            // Must come before the streams are closed. The thread's blocked read then fails, and
            // the set flag makes it report USER_REQUEST instead of reconnecting.
            setStopRequested(true);
            if (outputStream != null)
                outputStream.close();
            if (inputStream != null)
                inputStream.close();
            if (socket != null)
                socket.close();
        } catch (IOException ex) {
            if (logger != null)
                logger.warnWithTag(NetworkHwInterface.TAG, "Failed to close connected socket");
        } finally {
            // Cuts short a retry sleep in the connection thread.
            if (connectionThread != null)
                connectionThread.interrupt();
            try {
                // Waits at most 1 s. If the join is interrupted, the thread reference is kept.
                if (connectionThread != null)
                    connectionThread.join(1000L);
                // Reached only when the join is not interrupted.
                connectionThread = null;
            } catch (InterruptedException interruptedException) {
            }
            inputStream = null;
            outputStream = null;
            socket = null;
            // Runs even if closing threw, so the object can accept a new connect.
            setState(ConnectionState.STATE_NONE);
        }
        setState(ConnectionState.STATE_NONE);
    }
    @Override
    public synchronized void write(ByteBuffer paramByteBuffer) {
        if (state == ConnectionState.STATE_CONNECTED) {
            // array() gives the whole backing array, so every byte in it is sent, whatever the
            // buffer's position and limit.
            byte[] getBytes = paramByteBuffer.array();
            if (logger != null) {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                int length = getBytes.length;
                while (i < length) {
                    byte b2 = getBytes[i];
                    // Hex dump, e.g. bytes 0x0A, 0xFF log as "0A FF ".
                    sb.append(String.format("%02X ", b2));
                    i++;
                }

                String str = sb.toString();
                logger.infoWithTag(NetworkHwInterface.TAG, "send [" + str + "]");
            }
            try {
                outputStream.write(getBytes);
                outputStream.flush();
                // Each successful send is reported to the listener as DEVICE_DATA_AVAILABLE with
                // status UNKNOWN.
                notifyStatus(DeviceEvent.DEVICE_DATA_AVAILABLE, EventStatus.UNKNOWN);
            } catch (IOException e) {
                // Write failures are only logged, and the listener is not told.
                if (logger != null) {
                    String errorMessage = e.getMessage();
                    logger.error(NetworkHwInterface.TAG,
                                 "Failed to write bytes: " + errorMessage);
                }
            }
        } else if (logger != null) {
            logger.infoWithTag(NetworkHwInterface.TAG,
                               "send(...) - Trying to send without being connected");
        }
    }
    @Override
    public ByteBuffer read() {
        // Each call returns a new buffer over the 7 preamble bytes with position 0 and limit 7.
        // Nothing is read from the socket.
        return ByteBuffer.wrap(PREAMBLE);
    }
    @Override
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        if (logger != null) {
            String name = deviceInfo.getName();
            String address = deviceInfo.getAddress();
            // isEnabled affects only this log text.
            String status = deviceInfo.isEnabled() ? "Paired]" : "Unpaired]";
            logger.infoWithTag(TAG, "setDevice(...) - Name: [" + name + "]; " + "Address: [" + address + "]; " + "Stat: [" + status);
        }

        // Splits at the last ':', so "host:4242" gives address "host" and port 4242. With no ':'
        // or a leading ':' the old target stays; a non-numeric port throws NumberFormatException.
        String addressPortPair = deviceInfo.getAddress();
        int portAt = addressPortPair.lastIndexOf(":");
        if (portAt > 0) {
            String port = addressPortPair.substring(portAt + 1, addressPortPair.length());
            this.address = addressPortPair.substring(0, portAt);
            // The address is assigned before the port is parsed, so "newhost:abc" changes the
            // address to "newhost", keeps the old port and then throws.
            this.port = Integer.parseInt(port);
        }
    }
    @Override
    public void clearStoredDevice() {
        // Afterwards hasStoredDevice is false and getDeviceInfo returns null.
        address = "";
        port = 0;
    }
    @Override
    public void setLogger(MessageLogger logger) {
        this.logger = logger;
    }
    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo;
        deviceInfo = null;
        if (hasStoredDevice()) {
            deviceInfo = new DeviceInfo();
            // Address "host" and port 4242 give "host:4242", the form that setDeviceInfo splits.
            // Only the address is filled in.
            String addressPortString = address + ":" + port;
            deviceInfo.setAddress(addressPortString);
        }
        return deviceInfo;
    }
    @Override
    public boolean hasStoredDevice() {
        // A host alone is not enough. After clearStoredDevice the port is 0, so this returns
        // false.
        return (address != null) && (address.length() > 0) && (port > 0);
    }
    /**
     * Blocking, and runs on the connection thread. STATE_CONNECTED is set only once both streams
     * exist. On failure the state stays STATE_START_CONNECTING.
     */
    void connectSocket() throws IOException {
        setState(ConnectionState.STATE_START_CONNECTING);
        // Resolves the host and connects, blocking. An unresolvable host throws
        // UnknownHostException, which is an IOException, and the connection thread catches it.
        socket = new Socket(address, port);
        // Turns off Nagle batching so each flushed message goes out at once.
        socket.setTcpNoDelay(true);
        // The output is buffered, so bytes leave only on flush, which write calls after each
        // buffer.
        outputStream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        inputStream = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        setState(ConnectionState.STATE_CONNECTED);
    }
    /**
     * Reads the flag under stateLock, the same lock setStopRequested uses.
     */
    final boolean isStopRequested() {
        boolean reqStop;
        synchronized (stateLock) {
            reqStop = stopRequested;
        }
        return reqStop;
    }
    void setStopRequested(boolean reqStop) {
        synchronized (stateLock) {
            stopRequested = reqStop;
        }
    }
    /**
     * Any transition is accepted. This method only logs the old and new values and stores the new
     * one.
     */
    void setState(ConnectionState newState) {
        if (logger != null) {
            logger.infoWithTag(
                    TAG, "State changed from [" + state + "] to -> [" + newState + "]");
        }
        state = newState;
    }
    /**
     * INTERNAL_USE is never forwarded. Other reasons become DEVICE_DISCONNECTED with a matching
     * status, or UNKNOWN if unmapped.
     */
    void notifyClient(DisconnectReason reason) {
        if (logger != null) {
            String reasonString = reason.toString();
            logger.infoWithTag(TAG, "notifyClient(" + reasonString + ")");
        }
        if (reason != DisconnectReason.INTERNAL_USE) {
            if (callback != null) {
                DeviceEvent event = DeviceEvent.DEVICE_DISCONNECTED;
                EventStatus status = EventStatus.UNKNOWN;
                // For example, CONNECTION_LOST from the connection thread reaches the listener as
                // DEVICE_DISCONNECTED with LOST_CONNECTION.
                switch (reason) {
                    case USER_REQUEST:
                        status = EventStatus.USER_REQUEST;
                        break;
                    case CANNOT_CONNECT:
                        status = EventStatus.CLIENT_DEVICE_MISSING;
                        break;
                    case CONNECTION_LOST:
                        status = EventStatus.LOST_CONNECTION;
                        break;
                    default:
                        if (logger != null) {
                            logger.warnWithTag(TAG, "notifyClient(...): Unhandled DisconnectReason");
                        }
                        break;
                }
                notifyStatus(event, status);
            }
        }
    }
    /**
     * The listener runs on the calling thread, so DEVICE_CONNECTED and retry events arrive on the
     * connection thread, while data events arrive on the thread that called write.
     */
    final void notifyStatus(DeviceEvent event, EventStatus reason) {
        if (logger != null) {
            String statString = event.toString();
            String reasonString = reason.toString();
            logger.warnWithTag(TAG, "hardwareStatus(...) - Notify client: Status["
                                    + statString + "]; Reason[" + reasonString + "]");
        }
        if (callback != null)
            callback.onDeviceEvent(event, reason);
    }
}
