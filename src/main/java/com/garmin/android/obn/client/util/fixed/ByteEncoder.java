package com.garmin.android.obn.client.util.fixed;

import android.util.Base64;

/**
 * Turns binary data (a serialized route) into text: Base64 on one line.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
