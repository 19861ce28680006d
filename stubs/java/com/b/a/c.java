/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import com.google.protobuf.ByteString;

/** ByteString: an immutable run of bytes. */
public class c
{
    /** EMPTY. */
    public static final c a = new c(ByteString.EMPTY);

    final ByteString value;

    c(ByteString value)
    {
        this.value = value;
    }

    /** A copy of bytes (for values that stand as a ByteString under their own type). */
    protected c(byte[] bytes)
    {
        this.value = ByteString.copyFrom(bytes);
    }

    /** copyFromUtf8(String). */
    public static c a(String text)
    {
        return new c(ByteString.copyFromUtf8(text));
    }

    /** toStringUtf8(). */
    public String c()
    {
        return this.value.toStringUtf8();
    }

    /** toByteArray(). */
    public byte[] toByteArray()
    {
        return this.value.toByteArray();
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof c && this.value.equals(((c)other).value);
    }

    @Override
    public int hashCode()
    {
        return this.value.hashCode();
    }

    @Override
    public String toString()
    {
        return this.value.toString();
    }
}
