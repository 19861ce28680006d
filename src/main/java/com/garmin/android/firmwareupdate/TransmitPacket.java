/*
 * One outgoing data packet: the file offset of its first byte, how many bytes it holds, and a
 * 248-byte buffer.
 */
package com.garmin.android.firmwareupdate;

import java.nio.ByteBuffer;

final class TransmitPacket {
    long            offset;
    int             length;
    ByteBuffer      data;
    TransmitPacket() {
        data = ByteBuffer.allocate(248);
    }
};
