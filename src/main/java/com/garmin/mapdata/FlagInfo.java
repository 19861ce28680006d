package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class FlagInfo extends com.b.a.h
{
    private static final FlagInfo defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new FlagInfo((byte)0);
    }

    FlagInfo(char ignored)
    {
        this();
    }

    private FlagInfo()
    {
        super((byte)0);
    }

    private FlagInfo(byte ignored)
    {
    }

    public static FlagInfo getDefaultInstance()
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

    public static FlagInfoBuilder newBuilder()
    {
        return FlagInfoBuilder.create();
    }

    public static FlagInfoBuilder newBuilder(FlagInfo prototype)
    {
        return FlagInfoBuilder.create().mergeFrom(prototype);
    }
}
