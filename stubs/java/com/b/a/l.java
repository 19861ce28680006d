/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

/** InvalidProtocolBufferException: malformed or incomplete input. */
public class l extends com.google.protobuf.InvalidProtocolBufferException
{
    public l(String description)
    {
        super(description);
    }
}
