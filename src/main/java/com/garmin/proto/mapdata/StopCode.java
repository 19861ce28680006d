package com.garmin.proto.mapdata;

import java.io.IOException;

/**
 * How a stop sorts and its transit code.
 */
public final class StopCode extends com.b.a.h
{
    private static final StopCode defaultInstance;
    int bits;
    int sortOrder;
    int transitCode;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new StopCode((byte)0);
        defaultInstance.sortOrder = 0;
        defaultInstance.transitCode = 0;
    }

    StopCode(char ignored)
    {
        this();
    }

    private StopCode()
    {
        super((byte)0);
    }

    private StopCode(byte ignored)
    {
    }

    public static StopCode getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasSortOrder()
    {
        return (this.bits & 1) == 1;
    }

    public final int getSortOrder()
    {
        return this.sortOrder;
    }

    public final boolean hasTransitCode()
    {
        return (this.bits & 2) == 2;
    }

    public final int getTransitCode()
    {
        return this.transitCode;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.a(1, this.sortOrder);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.transitCode);
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bits & 1) == 1)
            {
                size += com.b.a.e.e(1, this.sortOrder);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.e(2, this.transitCode);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static StopCodeBuilder newBuilder()
    {
        return StopCodeBuilder.create();
    }

    public static StopCodeBuilder newBuilder(StopCode prototype)
    {
        return StopCodeBuilder.create().mergeFrom(prototype);
    }
}
