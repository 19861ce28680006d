/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import java.io.IOException;
import java.io.InputStream;

/** AbstractMessageLite.Builder: the builders' read and copy entry points. */
public abstract class b implements p, Cloneable
{
    /** mergeFrom(CodedInputStream, ExtensionRegistryLite). */
    public abstract b a(d input, g registry);

    /** clone(). */
    public abstract b c();

    /** mergeFrom(InputStream): reads the whole stream as one message. */
    public b a(InputStream stream) throws IOException
    {
        d input = d.a(stream);
        this.a(input, null);
        input.i(0);
        return this;
    }
}
