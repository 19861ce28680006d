package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class MapAnnotation extends com.b.a.h
{
    private static final MapAnnotation defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new MapAnnotation((byte)0);
    }

    MapAnnotation(char ignored)
    {
        this();
    }

    private MapAnnotation()
    {
        super((byte)0);
    }

    private MapAnnotation(byte ignored)
    {
    }

    public static MapAnnotation getDefaultInstance()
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

    public static MapAnnotationBuilder newBuilder()
    {
        return MapAnnotationBuilder.create();
    }

    public static MapAnnotationBuilder newBuilder(MapAnnotation prototype)
    {
        return MapAnnotationBuilder.create().mergeFrom(prototype);
    }
}
