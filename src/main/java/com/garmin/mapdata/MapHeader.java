package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class MapHeader extends com.b.a.h
{
    private static final MapHeader defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new MapHeader((byte)0);
    }

    MapHeader(char ignored)
    {
        this();
    }

    private MapHeader()
    {
        super((byte)0);
    }

    private MapHeader(byte ignored)
    {
    }

    public static MapHeader getDefaultInstance()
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

    public static MapHeaderBuilder newBuilder()
    {
        return MapHeaderBuilder.create();
    }

    public static MapHeaderBuilder newBuilder(MapHeader prototype)
    {
        return MapHeaderBuilder.create().mergeFrom(prototype);
    }
}
