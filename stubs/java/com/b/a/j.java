/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

/** Internal. */
public final class j
{
    private j()
    {
    }

    /** isValidUtf8(ByteString). */
    public static boolean a(c bytes)
    {
        return com.google.protobuf.Internal.isValidUtf8(bytes.value);
    }
}
