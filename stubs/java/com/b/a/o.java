/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import java.io.IOException;

/** MessageLite. */
public interface o
{
    /** writeTo(CodedOutputStream). */
    void a(e output) throws IOException;

    /** getSerializedSize(). */
    int g();
}
