/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import java.util.List;

/** LazyStringList: a list of strings kept as bytes until read. */
public interface n extends List<String>
{
    /** getByteString(index). */
    c a(int index);

    /** add(ByteString). */
    void a(c value);
}
