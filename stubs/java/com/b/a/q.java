/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import java.util.Collections;

/** UninitializedMessageException: build() of a message that lacks a required field. */
public class q extends com.google.protobuf.UninitializedMessageException
{
    public q()
    {
        super(Collections.<String>emptyList());
    }

    /** asInvalidProtocolBufferException(). */
    public l a()
    {
        return new l(this.getMessage());
    }
}
