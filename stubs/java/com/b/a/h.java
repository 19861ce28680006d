/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

/** GeneratedMessageLite: the messages' base. */
public abstract class h implements o
{
    protected h()
    {
    }

    protected h(byte ignored)
    {
    }

    /** A message with no required field is always initialized. */
    public boolean isInitialized()
    {
        return true;
    }
}
