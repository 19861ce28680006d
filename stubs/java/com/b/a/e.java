/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import com.google.protobuf.CodedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** CodedOutputStream: the writers, and the static size computations. */
public final class e
{
    private final CodedOutputStream output;

    private e(CodedOutputStream output)
    {
        this.output = output;
    }

    /** newInstance(OutputStream). */
    public static e a(OutputStream stream)
    {
        return new e(CodedOutputStream.newInstance(stream));
    }

    /** flush(). */
    public void a() throws IOException
    {
        this.output.flush();
    }

    /** writeMessage(field, message). */
    public void a(int field, o message) throws IOException
    {
        this.i(field, 2);
        this.e(message.g());
        message.a(this);
    }

    /** writeBool(field, value). */
    public void a(int field, boolean value) throws IOException
    {
        this.output.writeBool(field, value);
    }

    /** writeBytes(field, value). */
    public void a(int field, c value) throws IOException
    {
        this.output.writeBytes(field, value.value);
    }

    /** writeInt32(field, value). */
    public void a(int field, int value) throws IOException
    {
        this.output.writeInt32(field, value);
    }

    /** writeUInt32(field, value). */
    public void b(int field, int value) throws IOException
    {
        this.output.writeUInt32(field, value);
    }

    /** writeEnum(field, value). */
    public void c(int field, int value) throws IOException
    {
        this.output.writeEnum(field, value);
    }

    /** writeUInt64(field, value). */
    public void a(int field, long value) throws IOException
    {
        this.output.writeUInt64(field, value);
    }

    /** writeInt64(field, value). */
    public void b(int field, long value) throws IOException
    {
        this.output.writeInt64(field, value);
    }

    /** writeInt32NoTag(value). */
    public void a(int value) throws IOException
    {
        this.output.writeInt32NoTag(value);
    }

    /** writeFloatNoTag(value). */
    public void a(float value) throws IOException
    {
        this.output.writeFloatNoTag(value);
    }

    /** writeRawVarint64(value). */
    public void a(long value) throws IOException
    {
        this.output.writeRawVarint64(value);
    }

    /** writeRawVarint32(value). */
    public void e(int value) throws IOException
    {
        this.output.writeRawVarint32(value);
    }

    /** writeTag(field, wireType). */
    public void i(int field, int wireType) throws IOException
    {
        this.output.writeTag(field, wireType);
    }

    /** computeMessageSize(field, message). */
    public static int b(int field, o message)
    {
        int size = message.g();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeRawVarint32Size(size) + size;
    }

    /** computeBytesSize(field, value). */
    public static int b(int field, c value)
    {
        return CodedOutputStream.computeBytesSize(field, value.value);
    }

    /** computeBytesSizeNoTag(value). */
    public static int a(c value)
    {
        return CodedOutputStream.computeBytesSizeNoTag(value.value);
    }

    /** computeBoolSize(field, value): the size does not depend on the value. */
    public static int b(int field)
    {
        return CodedOutputStream.computeBoolSize(field, false);
    }

    /** computeInt32Size(field, value). */
    public static int e(int field, int value)
    {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    /** computeUInt32Size(field, value). */
    public static int f(int field, int value)
    {
        return CodedOutputStream.computeUInt32Size(field, value);
    }

    /** computeEnumSize(field, value). */
    public static int g(int field, int value)
    {
        return CodedOutputStream.computeEnumSize(field, value);
    }

    /** computeInt32SizeNoTag(value). */
    public static int c(int value)
    {
        return CodedOutputStream.computeInt32SizeNoTag(value);
    }

    /** computeRawVarint32Size(value). */
    public static int f(int value)
    {
        return CodedOutputStream.computeRawVarint32Size(value);
    }

    /** computeTagSize(field). */
    public static int d(int field)
    {
        return CodedOutputStream.computeTagSize(field);
    }

    /** computeUInt64Size(field, value). */
    public static int c(int field, long value)
    {
        return CodedOutputStream.computeUInt64Size(field, value);
    }

    /** computeInt64Size(field, value). */
    public static int d(int field, long value)
    {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    /** computeRawVarint64Size(value). */
    public static int b(long value)
    {
        return CodedOutputStream.computeRawVarint64Size(value);
    }

    /** encodeZigZag64(value). */
    public static long c(long value)
    {
        return CodedOutputStream.encodeZigZag64(value);
    }
}
