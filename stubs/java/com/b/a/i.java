/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

/** GeneratedMessageLite.Builder. */
public abstract class i extends b
{
    /** clone(). */
    public abstract i b();

    /** mergeFrom(CodedInputStream, ExtensionRegistryLite), as MessageLite.Builder. */
    public abstract p b(d input, g registry);
}
