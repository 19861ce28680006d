package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class SecondaryInfo extends com.b.a.h
{
    private static final SecondaryInfo defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new SecondaryInfo((byte)0);
    }

    SecondaryInfo(char ignored)
    {
        this();
    }

    private SecondaryInfo()
    {
        super((byte)0);
    }

    private SecondaryInfo(byte ignored)
    {
    }

    public static SecondaryInfo getDefaultInstance()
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

    public static SecondaryInfoBuilder newBuilder()
    {
        return SecondaryInfoBuilder.create();
    }

    public static SecondaryInfoBuilder newBuilder(SecondaryInfo prototype)
    {
        return SecondaryInfoBuilder.create().mergeFrom(prototype);
    }
}
