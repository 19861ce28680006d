/*
 * Message with a Status2 status (field 1, flag 0x1) and a com.b.a.c data value (field 12, flag
 * 0x2); a field counts as present only when its flag in bits is set. The default instance holds OK
 * and com.b.a.c.a with no flags, so it reports neither field. a() calls g() first so the size is
 * cached before writing, and both skip unset fields. ResultBuilder creates instances and fills
 * bits directly.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Result extends com.b.a.h
{
	int bits;
    Status2 status;
    com.b.a.c data;
    private static final Result DEFAULT_INSTANCE;
    static 
    {
        final Result defaultInstance = new Result((byte)0);
        defaultInstance.status = Status2.OK;
        defaultInstance.data = com.b.a.c.a;
        DEFAULT_INSTANCE = defaultInstance;
    }
    private Result() {
        super((byte)0);
    }
    
    public static Result getDefaultInstance() {
        return Result.DEFAULT_INSTANCE;
    }
    
    public final boolean hasStatus() {
        return (this.bits & 0x1) == 0x1;
    }
    
    public final Status2 getStatus() {
        return this.status;
    }
    
    public final boolean hasData() {
        return (this.bits & 0x2) == 0x2;
    }
    
    public final com.b.a.c getData() {
        return this.data;
    }
    
    // Writes the set fields to the output.
    @Override
    public final void a(final com.b.a.e output) throws IOException {
        this.g();
        if ((this.bits & 0x1) == 0x1) {
            // status is written by its number, so OK goes out as 0; ResultBuilder maps it back
            // with Status2.forNumber.
            output.c(1, this.status.getNumber());
        }
        if ((this.bits & 0x2) == 0x2) {
            output.a(12, this.data);
        }
    }
    
    private int memoizedSerializedSize = -1;
    // Computes and caches the serialized size.
    @Override
    public final int g() {
        int i = this.memoizedSerializedSize;
        if (i == -1) {
            i = 0;
            if ((this.bits & 0x1) == 0x1) {
                i += com.b.a.e.g(1, this.status.getNumber());
            }
            if ((this.bits & 0x2) == 0x2) {
                i += com.b.a.e.b(12, this.data);
            }
            this.memoizedSerializedSize = i;
        }
        return i;
    }
    
    private byte memoizedIsValid = -1;
    
    public static ResultBuilder newBuilder() {
        return new ResultBuilder();
    }
    
    public static ResultBuilder newBuilder(final Result result) {
        return new ResultBuilder().mergeFrom(result);
    }
    
    Result(final char c) {
        this();
    }
    
    private Result(final byte b) {
    }
}
