/*
 * Holds one received packet: its id, payload buffer and timestamp.
 */
package com.garmin.android.firmwareupdate;

import java.nio.ByteBuffer;

public final class Packet {
   public ByteBuffer payload;
   public int packetId;
   public long timestamp;
}
