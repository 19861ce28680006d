package com.garmin.android.bluetooth.connection;

import android.bluetooth.BluetoothSocket;

import com.garmin.android.command.MessageLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * This thread listens for incoming messages and sends messages to the target
 * device.
 */
public final class ConnectedThread extends Thread {
    /** Log tag */
    private static final String LOG_TAG = "ConnectedThread";

    /** The message logger for this instance of ConnectedThread */
    private MessageLogger logger = null;

    /** Indicates connection is closing or the buffer is being consumed */
    private boolean closing = false;

    /** Lock object */
    private Object lock = new Object();

    /**
     * This is so that that we wouldn't need to allocate new buffer for each
     * message
     */
    private final int bufferSize = 30;

    /** Indicates a call to .cancel was made */
    private boolean cancelled = false;

    /** Socket connection */
    private final BluetoothSocket socket;

    /** Listener */
    private DataListener listener;

    /** Input stream for the open socket */
    private final InputStream inputStream;

    /** Output stream for the open socket */
    private final OutputStream outputStream;

    /**
     * Constructor.
     * 
     * @param openSocket
     *            A socket to the target device
     * @param packetListener
     *            Packet listener for this connected thread
     * @param pLogger
     *            The HUD logger on which to log messages for this connected
     *            thread
     */
    public ConnectedThread(final BluetoothSocket openSocket,
            final DataListener packetListener, final MessageLogger pLogger) {
        // The logger may be null; every log call in this class checks for that first.
        if (pLogger != null) {
            pLogger.infoWithTag(LOG_TAG, "created ConnectedThread");
        }
        this.logger = pLogger;
        this.socket = openSocket;
        this.listener = packetListener;
        // If the socket throws, the streams stay null and the thread is still built; the failure
        // is only logged.
        InputStream in = null;
        OutputStream out = null;

        // Get the input and output streams, using temp objects because member
        // streams are final
        try {
            in = openSocket.getInputStream();
            out = openSocket.getOutputStream();
        } catch (IOException ioe) {
            if (pLogger != null) {
                pLogger.warnWithTag(
                        LOG_TAG,
                        "ConnectedThread(): Failed to create output socket. Exception: "
                                + ioe.getMessage());
            }
        }
        this.inputStream = in;
        this.outputStream = out;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        setName("ConnectedThread");
        // closing is false while reading. It is true while the listener consumes the buffer or
        // once shutdown has begun.
        setClosing(false);
        if (logger != null) {
            logger.infoWithTag(LOG_TAG, ".run(): BEGIN ConnectedThread");
        }
        int bytesRead;
        // One 30-byte buffer is reused for every read. Bytes the listener leaves unread are kept
        // by compact(), and the next read appends after them.
        final ByteBuffer incomingPacketBuffer = ByteBuffer
                .allocate(this.bufferSize); // Incoming packet buffer

        // Keep listening to the InputStream while connected
        while (true) {
            try {
                // Read from the InputStream
                do {
                    // Reads into the free space after position. A count of zero is retried;
                    // end-of-stream or a full buffer ends the connection.
                    if (!incomingPacketBuffer.hasRemaining()) {
                        bytesRead = -1;
                        break;
                    }
                    bytesRead = inputStream.read(
                            incomingPacketBuffer.array(),
                            incomingPacketBuffer.position(),
                            incomingPacketBuffer.remaining());
                } while (bytesRead == 0);

            } catch (IOException e) {
                // An IOException after closing is set is expected when cancel closes the socket,
                // so it is logged as info, not a warning.
                if (isClosing()) {
                    // Stream closed by us, no need to report error...
                    if (logger != null) {
                        logger.infoWithTag(
                                LOG_TAG,
                                ".run(): READ stream disconnected; Exception: "
                                        + e.getMessage());
                    }
                } else {
                    if (logger != null) {
                        logger.warnWithTag(
                                LOG_TAG,
                                ".run(): READ stream disconnected; Exception: "
                                        + e.getMessage());
                    }
                }
                break;
            }
            if (bytesRead < 0) {
                break;
            }

            try {
                // Example: 4 bytes kept from last time plus 10 read gives position 14; flip() then
                // sets limit 14 and position 0, so the listener sees all 14.
                incomingPacketBuffer.position(bytesRead
                        + incomingPacketBuffer.position());

                incomingPacketBuffer.flip();
                if (logger != null) {
                    logger.infoWithTag(
                            LOG_TAG,
                            ".run(): Received, size:["
                                    + incomingPacketBuffer.limit() + "]");
                }

                // If cancel already set closing, the loop exits before the buffer reaches the
                // listener. Setting closing while busy makes a cancel called from inside
                // onDataReceived skip join, so the thread never waits on itself.
                synchronized (lock) {
                    if (isClosing()) {
                        break;
                    }

                    // Mark as busy while the buffer is consumed
                    setClosing(true);
                    // Clearing cancelled here means only a cancel made during the callback below
                    // stops the loop after it returns.
                    cancelled = false;
                }

                // Consume the buffer - This has the potential to be a longer
                // operation, so call it without locking the object
                listener.onDataReceived(incomingPacketBuffer);

                setClosing(false);
                // Cancel was requested from the consumer thread, exit without
                // compacting
                if (cancelled) {

                    break;
                }
                // Prepare to receive more
                incomingPacketBuffer.compact();
                // compact() keeps unread bytes at the front; the limit is set to capacity so the
                // next read may fill all remaining space.
                incomingPacketBuffer.limit(incomingPacketBuffer.capacity());
            } catch (Throwable tb) {
                // A failure while consuming is logged and reading continues; that round's buffer
                // is not compacted.
                if (logger != null) {
                    logger.infoWithTag(LOG_TAG,
                            ".run(): Failed while consumming the buffer: "
                                    + tb.getMessage());
                }
                setClosing(false);
                if (cancelled) {
                    break;
                }
            }
        }

        // Mark for closing, and only then close streams and socket
        boolean isClosingAlready = false;

        // onClosed runs and the streams are closed here only if closing was not yet set: the read
        // side ended by itself, or a cancel came during the callback.
        synchronized (lock) {
            // Check to see if cancel() was called from another thread, if it
            // was
            // closing and all is done
            isClosingAlready = isClosing();
            if (!isClosingAlready) {
                setClosing(true);
            }
        }

        // If we're not already closing, then consider us having been
        // "cancelled"
        // by the socket close.
        if (!isClosingAlready) {
            listener.onClosed();

            // Close the socket
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                outputStream.close();
                this.socket.close();
            } catch (IOException e) {
                if (logger != null) {
                    logger.error(LOG_TAG,
                            ".run(): Failed to close connected socket");
                }
            }
        }
    }

    /**
     * Write data to the outgoing buffer
     * 
     * @param bytes
     *            The packet bytes
     */
    public final void write(final byte[] bytes) throws IOException {
        // The byte count is logged before writing, so bytes must be non-null.
        if (logger != null) {
            logger.infoWithTag(LOG_TAG, ".write(" + bytes.length + " bytes)");
        }
        try {
            outputStream.write(bytes);
        } catch (IOException e) {
            if (logger != null) {
                logger.warnWithTag(LOG_TAG, ".write(...): Write failed ....");
            }
            // The failure is logged and rethrown so the caller still sees it.
            throw e;
        }
    }

    /**
     * Call to cancel (or at least try to cancel) a current operation on this
     * thread by closing the socket.
     */
    public final void cancel() {
        if (logger != null) {
            logger.infoWithTag(LOG_TAG, ".cancel()");
        }

        try {
            if (logger != null) {
                logger.infoWithTag(LOG_TAG, ".cancel(): interrupting thread");
            }
            // interrupt() alone does not unblock a socket read; closing the socket below is what
            // makes the blocked read throw.
            interrupt();
            boolean wasClosing = false;

            synchronized (lock) {
                // Set under the lock so run sees it once the listener callback returns.
                cancelled = true;
                wasClosing = isClosing();
                if (!wasClosing) {
                    setClosing(true);
                }
                if (this.socket != null) {
                    if (logger != null) {
                        logger.infoWithTag(LOG_TAG,
                                ".cancel(): closing streams and socket");
                    }
                    inputStream.close();
                    outputStream.close();
                    this.socket.close();
                }

            }

            // If closing was already set, run is either shutting down or inside the listener, and
            // the call returns without waiting.
            if (!wasClosing) {
                if (logger != null) {
                    logger.infoWithTag(LOG_TAG,
                            ".cancel(): waiting thread to die");
                }
                // The reader thread is not inside the listener callback, so
                // joining it cannot wait on the calling thread
                join();

            } else {
                if (logger != null) {
                    logger.infoWithTag(LOG_TAG,
                            "cancel(): Thread is already dying, don't wait for it");
                }
            }
        } catch (InterruptedException ie) {
            // An interrupt while joining only ends the wait; the streams are already closed by
            // then.
            if (logger != null) {
                logger.infoWithTag(LOG_TAG,
                        ".cancel(): Interrupted exception: " + ie.getMessage());
            }
        } catch (IOException e) {
            if (logger != null) {
                logger.error(LOG_TAG,
                        ".cancel(): IO Exception. " + "Failed to close "
                                + "connected socket: " + e.getMessage());
            }
        } catch (Exception ex) {
            if (logger != null) {
                logger.warnWithTag(LOG_TAG,
                        ".cancel(): Runtime exception while closing the socket: "
                                + ex.getMessage());
            }
        }
    }

    /**
     * Check if this is "closing"
     * 
     * @return Whether or not this is closing
     */
    private boolean isClosing() {
        synchronized (lock) {
            return closing;
        }
    }

    /**
     * Set a value indicating that this is closing
     * 
     * @param value
     *            Value to set
     */
    private void setClosing(final boolean value) {
        synchronized (lock) {
            closing = value;
        }
    }
}
