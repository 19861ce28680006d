/*
 * Holds one read from the firmware file: the file offset of its first byte, how many bytes it
 * holds, and a 254-byte buffer.
 */
package com.garmin.android.firmwareupdate;

import java.nio.ByteBuffer;

final class ChunkBuffer {
    long        offset;
    int         length;
    ByteBuffer  data;

    ChunkBuffer()
    {
        data = ByteBuffer.allocate(254);
    }
};
