/*
 * Message holding a list of int values (field 2, written packed), a Route2 period (field 3), an
 * int count (field 4) and a Point order (field 5). Presence of the last three is tracked in bits
 * as 0x1, 0x2 and 0x4, while values is written whenever it is non-empty. g() computes and caches
 * both the total size and the packed byte length of values, and a() relies on that cached length.
 * isInitialized checks only the nested period, and only when it is set.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Query extends com.b.a.h
{
	List values;
    int bits;
    Route2 period;
    int count;
    Point order;
    // Byte length of the packed values, computed in g().
    private int memoizedPackedSize = -1;
    private static final Query DEFAULT_INSTANCE;
    static 
    {
        final Query defaultInstance = new Query((byte)0);
        defaultInstance.values = Collections.emptyList();
        defaultInstance.period = Route2.getDefaultInstance();
        defaultInstance.count = 0;
        defaultInstance.order = Point.getDefaultInstance();
        DEFAULT_INSTANCE = defaultInstance;
    }
    private Query() {
        super((byte)0);
    }
    
    public static Query getDefaultInstance() {
        return Query.DEFAULT_INSTANCE;
    }
    
    public final boolean hasPeriod() {
        return (this.bits & 0x1) == 0x1;
    }
    
    public final Route2 getPeriod() {
        return this.period;
    }
    
    public final boolean hasCount() {
        return (this.bits & 0x2) == 0x2;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final boolean hasOrder() {
        return (this.bits & 0x4) == 0x4;
    }
    
    public final Point getOrder() {
        return this.order;
    }
    
    public final boolean isInitialized() {
        final byte memoizedIsValid = this.memoizedIsValid;
        if (memoizedIsValid != -1) {
            return memoizedIsValid == 1;
        }
        // An unset period counts as valid; count and order are not checked at all.
        if (this.hasPeriod() && !this.period.isInitialized()) {
            this.memoizedIsValid = 0;
            return false;
        }
        this.memoizedIsValid = 1;
        return true;
    }
    
    // Writes the set fields to the output.
    @Override
    public final void a(final com.b.a.e output) throws IOException {
        // g() must run first because it fills memoizedPackedSize, which is written as the length
        // of the values block; without it -1 would be written.
        this.g();
        // Values go out only as one block under tag 18 (field 2 times 8 plus wire type 2), so an
        // empty list writes nothing.
        if (this.values.size() > 0) {
            output.e(18);
            output.e(this.memoizedPackedSize);
        }
        for (int i = 0; i < this.values.size(); ++i) {
            output.a((int)this.values.get(i));
        }
        if ((this.bits & 0x1) == 0x1) {
            output.a(3, this.period);
        }
        if ((this.bits & 0x2) == 0x2) {
            output.b(4, this.count);
        }
        if ((this.bits & 0x4) == 0x4) {
            output.a(5, this.order);
        }
    }
    
    private int memoizedSerializedSize = -1;
    // Computes and caches the serialized size.
    @Override
    public final int g() {
        int size = this.memoizedSerializedSize;
        if (size == -1) {
            int packedSize = 0;
            for (int i = 0; i < this.values.size(); ++i) {
                packedSize += com.b.a.e.c((int)this.values.get(i));
            }
            // The added 1 matches the single tag byte 18 written by a(), and the next term covers
            // the length prefix; both are skipped for an empty list, as a() skips them.
            size = packedSize + 0;
            if (!this.values.isEmpty()) {
                size++;
                size += com.b.a.e.c(packedSize);
            }
            this.memoizedPackedSize = packedSize;
            if ((this.bits & 0x1) == 0x1) {
                size += com.b.a.e.b(3, this.period);
            }
            if ((this.bits & 0x2) == 0x2) {
                size += com.b.a.e.f(4, this.count);
            }
            if ((this.bits & 0x4) == 0x4) {
                size += com.b.a.e.b(5, this.order);
            }
            this.memoizedSerializedSize = size;
        }
        return size;
    }
    
    private byte memoizedIsValid = -1;
    
    public static QueryBuilder newBuilder() {
        return new QueryBuilder();
    }
    
    Query(final char c) {
        this();
    }
    
    private Query(final byte b) {
    }
}
