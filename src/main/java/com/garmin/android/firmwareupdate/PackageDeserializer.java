/*
 * processData appends each chunk to a growable buffer and calls searchForFrame, which scans the
 * new bytes, pairs up 16 escapes and tracks the open frame's command byte. On each 16, 3 it
 * rewinds to that byte and calls processFrame, which strips doubled 16s, checks the checksum and
 * queues a Packet for takeNextResponse to poll with a timeout. The buffer, frameStart, escapeCount
 * and danglingEscape carry across calls, so a frame or an escape pair can be split between chunks.
 * queuedCount, updated under the queue's lock, lets processData report whether a call completed
 * any frame.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.MessageLogger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Rebuilds frames from bytes that may arrive in pieces. A frame opens with 16 followed by its
 * command byte. It holds command, length, payload and checksum, each 16 but the command doubled,
 * and closes with 16, 3.
 */
public final class PackageDeserializer implements Marker {
    private static final String TAG = "PackageDeserializer";
    /**
     * Marks that no frame is open; otherwise frameStart indexes the open frame's command byte,
     * just after its opening 16.
     */
    private static int NO_FRAME = -1;
    private static int BUFFER_SIZE = 256;
    private final BlockingQueue responses = new LinkedBlockingQueue();
    private ByteBuffer buffer;
    /**
     * Counts the doubled 16 pairs seen since the open frame began; processFrame subtracts this
     * count to size the payload.
     */
    private int escapeCount;
    private int frameStart;
    /**
     * True when the previous chunk ended on an unpaired 16, so the next scan treats its first byte
     * as that 16's partner.
     */
    private boolean danglingEscape;
    private int queuedCount;
    private MessageLogger logger;
    public PackageDeserializer() {
        buffer = ByteBuffer.allocate(BUFFER_SIZE);
        escapeCount = 0;
        frameStart = NO_FRAME;
        logger = null;
    }

    public final void setLogger(MessageLogger log) {
        logger = log;
    }

    public final boolean processData(ByteBuffer buf) {
        boolean newData;
        int counter;
        synchronized (responses) {
            counter = queuedCount;
        }

        if (logger != null)
            logger.infoWithTag(TAG, "processCommandData()");

        if (logger != null) {
            if (buffer.capacity() == 0) {
                int state = buf.limit() - buf.position();
                if (state > 0)
                    logger.warnWithTag(TAG, ".processCommandData(): Main data buffer is full and we have new data: " +
                                       "size[" +
                                       (buf.limit() - buf.position()) + "]; " + "frameStart[" + frameStart + "]");
            }
        }
        ensureCapacity(buf.remaining());
        // Mark the end of the bytes kept from the last call, append the chunk, cap the limit at
        // the end of the data and reset, so the scan covers only the new bytes; the kept bytes
        // were already counted.
        buffer.mark();
        buffer.put(buf);
        buffer.limit(buffer.position());
        buffer.reset();
        searchForFrame();
        newData = counter < queuedCount;
        return newData;
    }

    private void ensureCapacity(int incoming) {
        // After compact the limit equals the capacity, so this is the free space. Example: 250
        // kept bytes in a 256-byte buffer with 10 incoming grow it to exactly 260.
        if (buffer.limit() - buffer.position() < incoming) {
            ByteBuffer larger = ByteBuffer.allocate(buffer.position() + incoming);
            buffer.flip();
            larger.put(buffer);
            buffer = larger;
        }
    }

    /**
     * Waits up to timeout ms for the next queued packet. It returns null on timeout or interrupt,
     * and restores the thread's interrupt flag.
     */
    public final Packet takeNextResponse(int timeout) {
        Packet response;
        try {
            response = (Packet) responses.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            if (logger != null)
                logger.error(TAG, ".takeNextResponse(): timeout["
                             + timeout + "] interrupted wile waiting for a command");
            response = null;
        }
        return response;
    }

    private void searchForFrame() {
        // A 16 that ended the last call unpaired pairs with the first new byte; currentByte
        // already holds 16 for that pass.
        boolean prevIsEscape = danglingEscape;
        danglingEscape = false;

        byte currentByte = 16;
        while (buffer.position() < buffer.limit()) {
            if (prevIsEscape)
                prevIsEscape = false;
            else
                currentByte = buffer.get();

            if (currentByte == 16) {
                if (buffer.remaining() <= 0) {
                    danglingEscape = true;
                    break;  // we have an escape byte at the end of the buffer
                }

                byte nextByte = buffer.get(buffer.position());
                if (frameStart == NO_FRAME && nextByte != 3) {
                    // Outside a frame a 16 opens one, and the byte after it is the command, even
                    // a 16.
                    frameStart = buffer.position();
                    buffer.get();
                } else if (nextByte == 16) {
                    buffer.get();
                    escapeCount++;
                } else if (nextByte == 3) {
                    // The 16 is consumed, so position is at the 3 and frameEnd lies just past it.
                    // Example: bytes 16,10,2,16,16,5,C,16,3 give frameStart 1, frameEnd 9 and size
                    // 6.
                    int frameEnd = buffer.position() + 1;
                    try {
                        // A 16, 3 with no open frame reaches here with frameStart at -1, and the
                        // marker is dropped through the caught exception.
                        if (frameStart < 0) {
                            java.lang.String exMessage =
                                "Invalid frameStart marker: " + frameStart;
                            throw new FrameException(this, exMessage,
                                                     logger);
                        }
                        buffer.position(frameStart);
                        processFrame(frameEnd - frameStart - 2);
                    } catch (Throwable ex) {
                        if (logger != null) {
                            String exMessage = ex.getMessage();
                            logger.warnWithTag(TAG,
                                               ".searchForFrame(): Failed to process found frame. Exception: "
                                               + exMessage);
                        }
                    }
                    frameStart = NO_FRAME;

                    buffer.position(frameEnd);
                    escapeCount = 0;
                } else {
                    if (logger != null && frameStart > NO_FRAME)
                        logger.error(TAG,
                                     ".searchForFrame(): Rewrite a valid frameStart: " +
                                     frameStart);
                    // A 16 followed by any other byte restarts the frame at that byte, which is
                    // left unread so that the scan reads it next.
                    frameStart = buffer.position();
                    escapeCount = 0;
                }
            }
        }
        // Keep the open frame from its command byte, which compact moves to index 0, so frameStart
        // becomes 0 and escapeCount stays valid. Otherwise keep only the last byte, an unpaired 16
        // when danglingEscape is set.
        if (frameStart > NO_FRAME) {
            buffer.position(frameStart);
            frameStart = 0;
        } else if (buffer.position() > 0)
            buffer.position(buffer.position() - 1);

        // move unprocessed data to the beginning of the buffer
        buffer.compact();
    }

    private void processFrame(int size) {
        // Drops the command, length and checksum bytes plus one byte per doubled 16; in the
        // example above, 6 - 1 - 3 = 2 payload bytes.
        ByteBuffer payload = ByteBuffer.allocate(size - escapeCount - 3);
        FrameHeader header = new FrameHeader();

        header.command = (short) buffer.get();
        header.command &= 0xFF;
        header.length = (short) buffer.get();
        header.length &= 0xFF;
        // A length of 16 is doubled like the payload bytes.
        if (header.length == 16)
            buffer.get();

        while (payload.hasRemaining()) {
            byte val = buffer.get();
            if (val == 16) {
                val = buffer.get();
                if (val != 16) {
                    String exMessage =
                        "Frame delimiter is not dupplicated!";
                    throw new FrameException(this, exMessage,
                                             logger);
                }

            }
            payload.put(val);
        }
        payload.rewind();
        header.payload = payload.array();

        // Validate Checksum; a checksum of 16 is doubled too.
        byte checksumByte = buffer.get();
        byte sum = (byte) 0;
        sum += header.command + header.length;
        for (int i = 0; i < header.length; i++)
            sum += header.payload[i];
        // The two's complement of the byte sum, so all bytes plus the checksum total 0 mod 256.
        // Example: 10+2+16+5 = 33 gives a checksum of -33.
        byte checkSum = (byte) (~sum + 1);
        if (checksumByte != checkSum)
            throw new ChecksumException(this);

        Packet result = new Packet();
        boolean isExtendedProtocol;
        // Command 123 starts its payload with a 4-byte little-endian value, kept as timestamp and
        // checked against the remaining length, then a 2-byte id.
        if (header.command == 123)
            isExtendedProtocol = true;
        else
            isExtendedProtocol = false;
        result.payload = payload;
        if (isExtendedProtocol) {
            // Switches the shared payload buffer to little-endian and advances it; consumers get
            // it in that byte order, positioned after these 6 bytes.
            int expSize =
                payload.order(ByteOrder.LITTLE_ENDIAN).getInt();
            ByteBuffer sizeBuffer =
                ByteBuffer.allocate(4).putInt(expSize);
            int byte1 = sizeBuffer.get(0);
            byte1 &= 0xFF;
            int byte2 = sizeBuffer.get(1);
            byte2 &= 0xFF;
            int byte3 = sizeBuffer.get(2);
            byte3 &= 0xFF;
            int byte4 = sizeBuffer.get(3);
            byte4 &= 0xFF;
            result.timestamp =
                ((((byte1 << 24)
                   | (byte2 << 16))) |
                 ((byte3 << 8)) |
                 ((byte4 & 0xFF)));
            result.packetId =
                ShortBytes.swapBytes(payload.order(ByteOrder.LITTLE_ENDIAN).getShort());
            if (result.timestamp != payload.remaining() && logger != null)
                logger.error(TAG,
                             ".processIopFrame(): Size inconsistencies. " +
                             "Expected: " + payload.remaining() +
                             "; Ext protocol = " + result.timestamp);
        } else {
            result.timestamp = (header.length);
            result.packetId = header.command;
            if (header.length != payload.capacity())
                if (logger != null) {
                    java.lang.String message =
                        ".processIopFrame(): Size inconsistencies. " +
                        "Expected: " + payload.capacity() +
                        "; Protocol = " + (int) header.length;
                    logger.error(TAG, message);
                }
        }
        payload.mark();

        synchronized (responses) {
            responses.add(result);
            queuedCount++;
        }
    }

}
