/*
 * Holds a latitude, a longitude and an extra value of type com.b.a.c, each with a presence bit in
 * bits (1, 2 and 4). a(output) writes only the present fields, in that order. g() computes the
 * written size once and caches it in memoizedSize, and a calls g before writing. PointBuilder
 * fills the package-visible fields directly, and newBuilder(source) returns a builder already
 * merged from source.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Point extends com.b.a.h
{
    /**
     * Shared instance that builders and containers compare against by identity to mean nothing to
     * merge.
     */
    private static final Point defaultInstance;
    int bits;
    int latitude;
    int longitude;
    com.b.a.c extra;
    /**
     * -1 marks a cache not yet filled; neither cache is ever reset, so the fields must not change
     * after the first call.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        // Built with the byte constructor, which, unlike the char and no-argument ones, skips the
        // super((byte)0) call.
        defaultInstance = new Point((byte)0);
        defaultInstance.latitude = 0;
        defaultInstance.longitude = 0;
        defaultInstance.extra = com.b.a.c.a;
    }

    Point(char ignored)
    {
        this();
    }

    private Point()
    {
        super((byte)0);
    }

    private Point(byte ignored)
    {
    }

    public static Point getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasLatitude()
    {
        return (this.bits & 1) == 1;
    }

    public final int getLatitude()
    {
        return this.latitude;
    }

    public final boolean hasLongitude()
    {
        return (this.bits & 2) == 2;
    }

    public final int getLongitude()
    {
        return this.longitude;
    }

    public final boolean hasExtra()
    {
        return (this.bits & 4) == 4;
    }

    public final com.b.a.c getExtra()
    {
        return this.extra;
    }

    public final boolean isInitialized()
    {
        boolean initialized = true;
        byte memoized = this.memoizedIsInitialized;
        if(memoized != -1)
        {
            initialized = memoized == 1;
        }
        else
        {
            this.memoizedIsInitialized = 1;
        }

        return initialized;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        this.g();
        if((this.bits & 1) == 1)
        {
            output.b(1, this.latitude);
        }

        if((this.bits & 2) == 2)
        {
            output.b(2, this.longitude);
        }

        if((this.bits & 4) == 4)
        {
            output.a(3, this.extra);
        }

    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        // Each present field adds its own term. With only latitude set, the total is
        // com.b.a.e.f(1, latitude), and later calls return that cached value.
        if(size == -1)
        {
            size = 0;
            if((this.bits & 1) == 1)
            {
                size = 0 + com.b.a.e.f(1, this.latitude);
            }

            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.f(2, this.longitude);
            }

            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(3, this.extra);
            }

            this.memoizedSize = size;
        }

        return size;
    }

    public static PointBuilder newBuilder()
    {
        return PointBuilder.newInstance();
    }

    public static PointBuilder newBuilder(Point source)
    {
        return PointBuilder.newInstance().mergeFrom(source);
    }
}
