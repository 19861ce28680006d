package com.garmin.android.firmwareupdate;

import java.nio.ByteBuffer;

public final class ShortBytes {
    // Reads the short back as an unsigned 16-bit value.
    public static int swapBytes(short value) {
        ByteBuffer byteBuf = ByteBuffer.allocate(2);
        byteBuf.putShort(value);
        // ByteBuffer is big-endian by default, so this equals value & 0xFFFF; for example (short)
        // -2 gives 65534.
        return ((byteBuf.get(0) & 255) << 8) | ((byteBuf.get(1) & 255) << 0);
    }
}
