package com.garmin.mapdata;

import java.io.IOException;

/**
 * A run of a route: from a start to an end index, with its values (field 3).
 */
public final class Location2 extends com.b.a.h
{
    private static final Location2 defaultInstance;
    int bits;
    int startIndex;
    int endIndex;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Location2((byte)0);
        defaultInstance.startIndex = 0;
        defaultInstance.endIndex = 0;
        defaultInstance.values = java.util.Collections.emptyList();
    }

    Location2(char ignored)
    {
        this();
    }

    private Location2()
    {
        super((byte)0);
    }

    private Location2(byte ignored)
    {
    }

    public static Location2 getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasStartIndex()
    {
        return (this.bits & 1) == 1;
    }

    public final int getStartIndex()
    {
        return this.startIndex;
    }

    public final boolean hasEndIndex()
    {
        return (this.bits & 2) == 2;
    }

    public final int getEndIndex()
    {
        return this.endIndex;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.b(1, this.startIndex);
        }
        if((this.bits & 2) == 2)
        {
            output.b(2, this.endIndex);
        }
        if(!this.values.isEmpty())
        {
            // Field 3 goes out packed: one length, then the values without tags.
            output.i(3, 2);
            output.e(this.valuesSize);
            for(int index = 0; index < this.values.size(); index++)
            {
                output.a(((Integer)this.values.get(index)).intValue());
            }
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
                size += com.b.a.e.f(1, this.startIndex);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.f(2, this.endIndex);
            }
            int packed = 0;
            for(int index = 0; index < this.values.size(); index++)
            {
                packed += com.b.a.e.c(((Integer)this.values.get(index)).intValue());
            }
            if(!this.values.isEmpty())
            {
                size += com.b.a.e.d(3) + com.b.a.e.f(packed) + packed;
            }
            this.valuesSize = packed;
            this.memoizedSize = size;
        }
        return size;
    }

    public static Location2Builder newBuilder()
    {
        return Location2Builder.newInstance();
    }

    public static Location2Builder newBuilder(Location2 prototype)
    {
        return Location2Builder.newInstance().mergeFrom(prototype);
    }

    java.util.List values;
    private int valuesSize;
}
