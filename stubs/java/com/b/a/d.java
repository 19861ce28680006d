/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import com.google.protobuf.CodedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * CodedInputStream. The reads declare no checked exception (the builders declare none): a failed
 * read rethrows its IOException (an l for malformed input) unchecked, to the parseFrom that
 * declares it.
 */
public final class d
{
    private final CodedInputStream input;

    private d(CodedInputStream input)
    {
        this.input = input;
    }

    /** newInstance(InputStream). */
    public static d a(InputStream stream)
    {
        return new d(CodedInputStream.newInstance(stream));
    }

    /** newInstance(byte[]). */
    public static d a(byte[] bytes)
    {
        return new d(CodedInputStream.newInstance(bytes));
    }

    static RuntimeException rethrow(IOException failure)
    {
        if(failure instanceof com.google.protobuf.InvalidProtocolBufferException && !(failure instanceof l))
        {
            failure = new l(failure.getMessage());
        }
        d.<RuntimeException>sneaky(failure);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable failure) throws T
    {
        throw (T)failure;
    }

    /** readTag(): 0 at the end of input. */
    public int a()
    {
        try { return this.input.readTag(); } catch(IOException e) { throw rethrow(e); }
    }

    /** skipField(tag): false for an end-group tag. */
    public boolean b(int tag)
    {
        try { return this.input.skipField(tag); } catch(IOException e) { throw rethrow(e); }
    }

    /** readUInt64(). */
    public long b()
    {
        try { return this.input.readUInt64(); } catch(IOException e) { throw rethrow(e); }
    }

    /** readInt64(). */
    public long c()
    {
        try { return this.input.readInt64(); } catch(IOException e) { throw rethrow(e); }
    }

    /** readInt32(). */
    public int d()
    {
        try { return this.input.readInt32(); } catch(IOException e) { throw rethrow(e); }
    }

    /** readBool(). */
    public boolean e()
    {
        try { return this.input.readBool(); } catch(IOException e) { throw rethrow(e); }
    }

    /** readBytes(). */
    public c f()
    {
        try { return new c(this.input.readBytes()); } catch(IOException e) { throw rethrow(e); }
    }

    /** readUInt32(). */
    public int g()
    {
        try { return this.input.readUInt32(); } catch(IOException e) { throw rethrow(e); }
    }

    /** readEnum(). */
    public int h()
    {
        try { return this.input.readEnum(); } catch(IOException e) { throw rethrow(e); }
    }

    /** checkLastTagWas(value). */
    public void i(int value)
    {
        try { this.input.checkLastTagWas(value); } catch(IOException e) { throw rethrow(e); }
    }

    /** readRawVarint32(). */
    public int j()
    {
        try { return this.input.readRawVarint32(); } catch(IOException e) { throw rethrow(e); }
    }

    /** readRawLittleEndian32(). */
    public int l()
    {
        try { return this.input.readRawLittleEndian32(); } catch(IOException e) { throw rethrow(e); }
    }

    /** getBytesUntilLimit(). */
    public int m()
    {
        return this.input.getBytesUntilLimit();
    }

    /** pushLimit(length): returns the old limit. */
    public int c(int length)
    {
        try { return this.input.pushLimit(length); } catch(IOException e) { throw rethrow(e); }
    }

    /** popLimit(oldLimit). */
    public void d(int oldLimit)
    {
        this.input.popLimit(oldLimit);
    }

    /** readMessage(builder, registry): a length-prefixed message merged into builder. */
    public void a(p builder, g registry)
    {
        int oldLimit = this.c(this.j());
        builder.b(this, registry);
        this.i(0);
        this.d(oldLimit);
    }
}
