/*
 * Keeps one network connection alive for its owner. It connects when the owner's state is not
 * STATE_CONNECTED, then reads and discards bytes until the stream ends, only to notice the peer
 * closing. When that read loop ends or connecting fails, a stop request set by the owner ends the
 * thread with USER_REQUEST. Otherwise, if the state is still connecting or connected, it tries one
 * reconnect, sleeps 30 seconds whatever the outcome, and loops again only if that reconnect
 * succeeded. On giving up it reports CONNECTION_LOST and, without a stop request, sets the final
 * state.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.EventStatus;
import java.io.IOException;
import java.net.UnknownHostException;

final class ConnectionThread extends Thread {
    /**
     * 30 000 ms, the pause after each reconnect attempt in the finally block, whether that attempt
     * succeeded or not.
     */
    private static final int TIMEOUT_TO_FIRST_RETRY = 1000 * 30;
    private static final String TAG = "NetworkHdwInterface";
    final NetworkHwInterface owner;
    ConnectionThread(NetworkHwInterface paramNetworkHdwInterface) {
        owner = paramNetworkHdwInterface;
    }
    @Override
    public final void run() {
        // Cleared at the start so that a flag left over from an earlier disconnect does not end
        // this run at once.
        owner.setStopRequested(false);
        ConnectionState disconnectState = null;
        if (owner.logger != null) {
            owner.logger.infoWithTag(TAG, "Started NetworkHwdThread");
        }
        boolean done = false;
        while (!done) {
            try {
                if (owner.state != ConnectionState.STATE_CONNECTED) {
                    owner.connectSocket();
                    owner.notifyStatus(DeviceEvent.DEVICE_CONNECTED, EventStatus.USER_REQUEST);
                }
                while (owner.socket.isConnected()) {
                    // end of stream: the peer closed the connection
                    if (owner.inputStream.read() < 0) {
                        break;
                    }
                }
            } catch (IOException ex) {
                if (owner.logger != null) {
                    String errorMsg = ex.getMessage();
                    owner.logger.infoWithTag(TAG, "Failed to connect: " + errorMsg);
                }
            } finally {
                // disconnect sets this before closing the socket, so a user disconnect ends here
                // without a retry.
                if (owner.isStopRequested()) {
                    owner.notifyClient(DisconnectReason.USER_REQUEST);
                    done = true;
                } else {
                    // done is set first and is cleared only by a successful reconnect, so every
                    // failure path below ends the loop.
                    done = true;
                    if (owner.state != ConnectionState.STATE_DISCONNECTING
                            && (owner.state == ConnectionState.STATE_CONNECTING
                                || owner.state == ConnectionState.STATE_CONNECTED)) {
                        if (owner.logger != null) {
                            owner.logger.infoWithTag(TAG, "Queue connection retry message after:"
                                                          + TIMEOUT_TO_FIRST_RETRY + " ms");
                        }
                        try {
                            owner.connectSocket();
                            owner.notifyStatus(DeviceEvent.DEVICE_CONNECTED, EventStatus.RETRY_LOGIC);
                            done = false;
                        } catch (UnknownHostException e) {
                            if (owner.logger != null) {
                                String errorMsg = e.getMessage();
                                owner.logger.infoWithTag(TAG, "Unknown host: " + errorMsg);
                            }
                        } catch (IOException e) {
                            if (owner.logger != null) {
                                String errorMsg = e.getMessage();
                                owner.logger.infoWithTag(TAG, "Failed to connect: " + errorMsg);
                            }
                        } finally {
                            try {
                                sleep(TIMEOUT_TO_FIRST_RETRY);
                            } catch (InterruptedException interruptedException) {
                            }
                            // Once any reconnect has been tried, the thread's final state is
                            // STATE_DISCONNECTING instead of STATE_NONE, even if later loops
                            // succeed.
                            disconnectState = ConnectionState.STATE_DISCONNECTING;
                        }
                    }
                    // Still true here only when no reconnect was tried or the reconnect failed.
                    if (done)
                        owner.notifyClient(DisconnectReason.CONNECTION_LOST);
                }
            }
        }
        // After a stop request, disconnect sets the final state.
        if (!owner.isStopRequested()) {
            owner.setState(disconnectState == null ? ConnectionState.STATE_NONE : disconnectState);
        }
    }
}
