package com.garmin.mapdata;

import java.io.IOException;

/**
 * A position of a route in map units: x and y.
 */
public final class Metadata extends com.b.a.h
{
    private static final Metadata defaultInstance;
    int bits;
    int x;
    int y;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Metadata((byte)0);
        defaultInstance.x = 0;
        defaultInstance.y = 0;
    }

    Metadata(char ignored)
    {
        this();
    }

    private Metadata()
    {
        super((byte)0);
    }

    private Metadata(byte ignored)
    {
    }

    public static Metadata getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasX()
    {
        return (this.bits & 1) == 1;
    }

    public final int getX()
    {
        return this.x;
    }

    public final boolean hasY()
    {
        return (this.bits & 2) == 2;
    }

    public final int getY()
    {
        return this.y;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.a(1, this.x);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.y);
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
                size += com.b.a.e.e(1, this.x);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.e(2, this.y);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static MetadataBuilder newBuilder()
    {
        return MetadataBuilder.create();
    }

    public static MetadataBuilder newBuilder(Metadata prototype)
    {
        return MetadataBuilder.create().mergeFrom(prototype);
    }
}
