package com.garmin.mapdata;

import java.io.IOException;

/**
 * Message with an int count (field 1, flag 0x1) and a TimeUnit unit (field 2, flag 0x2). A field
 * counts as present only when its flag in bits is set.
 */
public final class Interval extends com.b.a.h
{
	int bits;
    int count;
    TimeUnit unit;
    private static final Interval DEFAULT_INSTANCE;
    static 
    {
        // Values are set but bits stays 0, so the default instance reports neither field and
        // isInitialized() returns false for it.
        final Interval defaultInstance = new Interval((byte)0);
        defaultInstance.count = 0;
        defaultInstance.unit = TimeUnit.DAY;
        DEFAULT_INSTANCE = defaultInstance;
    }
    private Interval() {
        super((byte)0);
    }
    
    public static Interval getDefaultInstance() {
        return Interval.DEFAULT_INSTANCE;
    }
    
    public final boolean hasCount() {
        return (this.bits & 0x1) == 0x1;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final boolean hasUnit() {
        return (this.bits & 0x2) == 0x2;
    }
    
    public final TimeUnit getUnit() {
        return this.unit;
    }
    
    // Both fields are required; the result is cached.
    public final boolean isInitialized() {
        // -1 means not yet computed, 0 invalid, 1 valid.
        final byte memoizedIsValid = this.memoizedIsValid;
        if (memoizedIsValid != -1) {
            return memoizedIsValid == 1;
        }
        if (!this.hasCount()) {
            this.memoizedIsValid = 0;
            return false;
        }
        if (!this.hasUnit()) {
            this.memoizedIsValid = 0;
            return false;
        }
        this.memoizedIsValid = 1;
        return true;
    }
    
    // Writes the set fields to the output.
    @Override
    public final void a(final com.b.a.e output) throws IOException {
        // Fills the size cache before writing.
        this.g();
        if ((this.bits & 0x1) == 0x1) {
            output.b(1, this.count);
        }
        if ((this.bits & 0x2) == 0x2) {
            output.c(2, this.unit.getNumber());
        }
    }
    
    /**
     * The cache is never reset, so fields must not change after g() has run.
     */
    private int memoizedSerializedSize = -1;
    // Computes and caches the serialized size.
    @Override
    public final int g() {
        int i = this.memoizedSerializedSize;
        if (i == -1) {
            i = 0;
            if ((this.bits & 0x1) == 0x1) {
                i += com.b.a.e.f(1, this.count);
            }
            if ((this.bits & 0x2) == 0x2) {
                i += com.b.a.e.g(2, this.unit.getNumber());
            }
            this.memoizedSerializedSize = i;
        }
        return i;
    }
    
    private byte memoizedIsValid = -1;
    
    public static IntervalBuilder newBuilder() {
        return new IntervalBuilder();
    }
    
    public static IntervalBuilder newBuilder(final Interval interval) {
        return new IntervalBuilder().mergeFrom(interval);
    }
    
    /**
     * Used by IntervalBuilder.build(); the char only selects this constructor.
     */
    Interval(final char c) {
        this();
    }
    
    private Interval(final byte b) {
    }
}
