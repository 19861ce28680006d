package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class Extras extends com.b.a.h
{
    private static final Extras defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Extras((byte)0);
    }

    Extras(char ignored)
    {
        this();
    }

    private Extras()
    {
        super((byte)0);
    }

    private Extras(byte ignored)
    {
    }

    public static Extras getDefaultInstance()
    {
        return defaultInstance;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            this.memoizedSize = size;
        }
        return size;
    }

    public static ExtrasBuilder newBuilder()
    {
        return ExtrasBuilder.create();
    }

    public static ExtrasBuilder newBuilder(Extras prototype)
    {
        return ExtrasBuilder.create().mergeFrom(prototype);
    }

    public static ExtrasBuilder newBuilderFrom(Extras prototype)
    {
        return ExtrasBuilder.create().mergeFrom(prototype);
    }
}
