package com.garmin.mapdata;

import java.io.IOException;

/**
 * A 3-D model reply: how many models and their data.
 */
public final class ModelResult extends com.b.a.h
{
    private static final ModelResult defaultInstance;
    int bits;
    int count;
    com.b.a.c bytes;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ModelResult((byte)0);
        defaultInstance.count = 0;
        defaultInstance.bytes = com.b.a.c.a;
    }

    ModelResult(char ignored)
    {
        this();
    }

    private ModelResult()
    {
        super((byte)0);
    }

    private ModelResult(byte ignored)
    {
    }

    public static ModelResult getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasCount()
    {
        return (this.bits & 1) == 1;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final boolean hasBytes()
    {
        return (this.bits & 2) == 2;
    }

    public final com.b.a.c getBytes()
    {
        return this.bytes;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.b(1, this.count);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.bytes);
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
                size += com.b.a.e.f(1, this.count);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.bytes);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static ModelResultBuilder newBuilder()
    {
        return ModelResultBuilder.create();
    }

    public static ModelResultBuilder newBuilder(ModelResult prototype)
    {
        return ModelResultBuilder.create().mergeFrom(prototype);
    }
}
